package sync

/** The (empty) companion of [com.sybeto.app.service.SyncWatchdog]. */
class SyncWatchdogCompanion
