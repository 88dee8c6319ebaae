package screens

/** The private chat's content, message-menu actions and pick-result handlers: app.chat.ui's classes under ChatScreen's names. */
typealias ChatContent = app.chat.ui.ChatScreenContent
typealias MessageMenuAction = app.chat.ui.ChatScreenLambda2
typealias PickResultHandler = app.chat.ui.EventDispatchLambda
