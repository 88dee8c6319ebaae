package app.realtime

/**
 * Raw binary payload that can travel as an AdminEditAction.
 */
class BinaryFrame(val bytes: ByteArray) : AdminEditAction
