package data

/** The app's container of DAOs and the API: the repository. */
typealias AppContainer = repository.ChatRepository
