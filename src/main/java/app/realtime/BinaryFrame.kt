package app.realtime

/**
 * Raw binary payload that can travel as a RealtimeFrame.
 */
class BinaryFrame(val bytes: ByteArray) : RealtimeFrame
