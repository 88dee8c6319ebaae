package app.chat.ui

import androidx.compose.runtime.MutableState
import app.media2.AudioRecorder

/** Press of the talk button: recording starts, or the notice says why it can't. */
class RecorderCallback(
    private val input: AudioRecorder,
    private val cancelled: MutableState<Boolean>,
    private val recording: MutableState<Boolean>,
    private val notice: MutableState<String?>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        cancelled.value = false
        if (!input.hasAudioPermission()) {
            notice.value = "没有录音权限"
        } else if (input.startRecording()) {
            recording.value = true
        } else {
            notice.value = "录音失败"
        }
    }
}

/** Cancel of the talk button: the recording is dropped. */
class RecorderStateCallback(
    private val input: AudioRecorder,
    private val recording: MutableState<Boolean>,
    private val cancelled: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        recording.value = false
        cancelled.value = true
        input.discardRecording()
    }
}

/** Writes what it is given into the state (a text field's onValueChange). */
class StateValueCallback(private val state: MutableState<*>, private val kind: Int) : (Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?) {
        (state as MutableState<Any?>).value = p1
    }
}
