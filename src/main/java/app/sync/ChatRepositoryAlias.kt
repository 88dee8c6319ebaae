package app.sync

/** The one repository, [repository.ChatRepository], under the name the sync jobs use. */
typealias ChatRepository = repository.ChatRepository
