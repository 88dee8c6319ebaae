package app.group.ui

// The group-settings screen works on the group management view model.
typealias GroupManageViewModel = GroupChatViewModel
