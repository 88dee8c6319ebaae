package app.chat.ui

/** The update download state as ChatActionInvoker case 6 reads it; Ready means the apk is on disk. */
typealias CacheSyncStatus = app.media.UpdateState
