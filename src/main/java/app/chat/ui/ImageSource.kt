package app.chat.ui

/** What an attachment entry picks (data/attach.json "target", upper-cased). */
enum class ImageSource { IMAGE, CAMERA, FILE }
