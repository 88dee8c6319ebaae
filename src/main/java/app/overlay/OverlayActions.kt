package app.overlay

import androidx.compose.runtime.MutableState
import app.chat.input.AttachmentType
import com.sybeto.app.overlay.FloatingReplyService
import app.media2.AudioRecorder
import app.sync.ChatRepository

/** Sends the typed text in the background and empties the field; blank text is not sent. */
class SendTextAction(
    private val client: ChatRepository,
    private val inputText: MutableState<String?>,
    private val chatId: Int,
    private val status: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        val text = inputText.value?.trim().orEmpty()
        if (text.isEmpty()) return
        inputText.value = ""
        client.runInBackground { SendTextCoroutine(client, chatId, text, status)() }
    }
}

/** Flips a Boolean state (the voice/keyboard switch). */
class StateToggleCallback(private val state: MutableState<Boolean>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
    }
}

/**
 * The attachment sheet's pick: the window goes back to the keyboard and its notice is cleared. A
 * service's window gets no activity result, so the peer's chat opens in the app, whose picker or
 * camera takes the pick and sends it.
 */
class StatePairCallback(
    private val voiceMode: MutableState<Boolean>,
    private val notice: MutableState<String?>,
    private val kind: Int,
    private val service: FloatingReplyService,
    private val peerId: Int,
) : (String) -> Unit {
    override fun invoke(p1: String) {
        voiceMode.value = false
        notice.value = null
        AttachmentType.overlayPick.value = peerId to p1
        service.openChat(peerId)
    }
}

/**
 * Release of the talk button: a note too short to keep is reported, anything else is sent in the
 * background with its progress in header and errors in footer.
 */
class SendRecordingAction(
    private val input: AudioRecorder,
    private val client: ChatRepository,
    private val recording: MutableState<Boolean>,
    private val cancelled: MutableState<Boolean>,
    private val footer: MutableState<String?>,
    private val chatId: Int,
    private val header: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        if (!recording.value) return
        recording.value = false
        cancelled.value = false
        val result = input.stopRecording()
        if (result == null) {
            footer.value = "录音太短"
            return
        }
        client.runInBackground { SendVoiceCoroutine(client, chatId, result, header, footer)() }
    }
}
