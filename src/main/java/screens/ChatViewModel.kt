package screens

/** The private-chat view model: one class, app.chat.ui.MediaSendViewModel. */
typealias ChatViewModel = app.chat.ui.MediaSendViewModel
