package app.protocol

/** A game state frame as GameViewModel parses it (the class the players update reads). */
typealias GameFrame = realtime.PlayersUpdate
