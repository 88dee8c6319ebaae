package app.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The colours under the names of app.theme; they are theme's. */
typealias AppColors = theme.AppColors
typealias AdminColorPalette = theme.AdminColorPalette

val TextSecondary = theme.TextSecondary
val Accent = theme.AppColors.accent
val IndicatorColor = theme.AppColors.accent

@Composable
fun chatBackgroundColor(): Color = theme.chatBackgroundColor()
