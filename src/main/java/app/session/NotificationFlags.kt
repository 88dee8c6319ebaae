package app.session

/** Snapshot of the notification settings kept in [SessionStore]. */
data class NotificationFlags(
    val pollInterval: Int,
    val dnd: Boolean,
    val notifyPreview: Boolean,
)
