package app.settings

/** The settings screen's view model and actions under the app.settings names ComposeSlot uses. */
typealias SettingsViewModel = settings.SettingsViewModel
typealias SettingsAction = settings.SettingsAction
