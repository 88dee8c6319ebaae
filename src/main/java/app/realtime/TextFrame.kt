package app.realtime

/** A text (JSON) frame received on the realtime WebSocket. */
class TextFrame(val text: String) : RealtimeFrame
