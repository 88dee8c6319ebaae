package app.realtime

/** A frame received on the realtime WebSocket: [TextFrame] or [BinaryFrame]. */
interface RealtimeFrame
