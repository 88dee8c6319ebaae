package app.admin

/** The app theme and colours, as the browser names them; they are theme's. */
typealias AdminColorPalette = theme.AdminColorPalette
