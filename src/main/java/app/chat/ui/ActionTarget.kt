package app.chat.ui

/** The menu entry that ActionCallback kind 0 hands on after closing the menu. */
typealias ActionTarget = MenuEntry
