package app.realtime

/**
 * Raw binary payload that can travel as an RealtimeFrame.
 */
class BinaryFrame(val bytes: ByteArray) : RealtimeFrame
