package app.chat.ui

import android.content.Context
import app.media.AudioPlayer
import com.sybeto.app.data.db.BubbleMessage

// The bubbles read AudioPlayer's state under these names. play() already stops a message that is
// playing, so toggling is one call.
val AudioPlayer.playingIdState get() = playingId
val AudioPlayer.activeIdState get() = activeId
fun AudioPlayer.toggle(context: Context, m: BubbleMessage) = play(context, m.localId, m.mediaUrl.orEmpty(), m.localPath)
