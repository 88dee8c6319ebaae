package app.chat.input

/** The attach sheet's targets (data/attach.json "target"), as passed to onAttachmentPick. */
object AttachmentType {
    const val IMAGE = "image"
    const val FILE = "file"
    const val CAMERA = "camera"
}
