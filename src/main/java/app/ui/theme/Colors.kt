/*
 * Gives theme's colour types and values app.ui.theme names, through type aliases and vals that
 * read theme directly.
 */
package app.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The colours under the names of app.ui.theme; they are theme's. */
typealias AppColors = theme.AppColors
typealias AdminColorPalette = theme.AdminColorPalette
/**
 * Also the palette type, not a single colour.
 */
typealias AdminColor = theme.AdminColorPalette

val TextSecondary = theme.TextSecondary
val HintGray = theme.TextHint
val SectionTitleColor = theme.TextSecondary
/**
 * This and the next two names share AppColors.accent.
 */
val PrimaryColor = theme.AppColors.accent
val AccentColor = theme.AppColors.accent
val Accent = theme.AppColors.accent

@Composable
fun chatBackground(): Color = theme.chatBackgroundColor()
