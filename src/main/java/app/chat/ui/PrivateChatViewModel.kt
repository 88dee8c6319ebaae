package app.chat.ui

/** The private-chat view model under the name the screen's pieces use; one class, see MediaSendViewModel. */
typealias PrivateChatViewModel = MediaSendViewModel
