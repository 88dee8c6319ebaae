package app.chat.ui

/** The private-chat view model under the name ChatScreenLambda2 uses; one class, see MediaSendViewModel. */
typealias ChatViewModel = MediaSendViewModel
