package app.chat.input

/** The attach sheet's targets (data/attach.json "target"), as passed to onAttachmentPick. */
object AttachmentType {
    const val IMAGE = "image"
    const val FILE = "file"
    const val CAMERA = "camera"

    /** A pick in the floating window's sheet (peer id to target), taken by that peer's chat screen. */
    val overlayPick = kotlinx.coroutines.flow.MutableStateFlow<Pair<Int, String>?>(null)
}
