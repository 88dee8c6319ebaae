/*
 * Defines the app's colour constants, with several names aliasing the same few values, and a
 * Material light theme built from them. Most aliases resolve to AppColors.accent or
 * AppColors.textSecondary, so changing those two values changes every alias at once. ActionText,
 * BrandBlue and the two background greys are separate literals that must be kept in step by hand.
 */
package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** The app's colours: green accent, grey secondary text, light grey chat background. */
object AppColors {
    val accent = Color(0xFF07C160)
    // Accent and accent would both compile to getAccent.
    @get:JvmName("getAccentUpper")
    val Accent = accent
    val primary = accent
    val textSecondary = Color(0xFF8A8A8A)
    val secondaryText = textSecondary
    val Muted = textSecondary
    val ActionText = Color(0xFF576B95)

    /**
     * Reads the background of whatever MaterialTheme encloses the caller, so inside
     * AdminColorPalette.Theme it gives the same grey that chatBackgroundColor returns as a
     * literal.
     */
    @Composable
    fun background(): Color = MaterialTheme.colorScheme.background
}

val TextSecondary = AppColors.textSecondary
val TextHint = Color(0xFFB2B2B2)
val BrandBlue = Color(0xFF576B95)
val ChatSecondaryText = AppColors.textSecondary
val ChatAccent = AppColors.accent

@Composable
fun chatBackgroundColor(): Color = Color(0xFFEDEDED)

object ChatColors {
    val HintText = TextHint
    val Accent = AppColors.accent
    val AccentActive = Color(0xFF06AD56)
}

object Palette {
    val accent = AppColors.accent
    val muted = AppColors.textSecondary
}

/** The app's Material theme and the colours the admin and list screens read. */
object AdminColorPalette {
    val accent = AppColors.accent
    val iconTint = Color(0xFF5A5A5A)
    val mutedText = AppColors.textSecondary
    val secondaryText = AppColors.textSecondary
    val textSecondary = AppColors.textSecondary
    val strongText = Color(0xFF1A1A1A)

    @Composable
    fun Theme(content: @Composable () -> Unit) {
        // Only primary, onPrimary, background, surface, surfaceVariant and outlineVariant are set
        // here; every other colour role keeps lightColorScheme's defaults.
        MaterialTheme(
            colorScheme = lightColorScheme(
                primary = AppColors.accent,
                onPrimary = Color.White,
                background = Color(0xFFEDEDED),
                surface = Color.White,
                surfaceVariant = Color(0xFFF2F2F2),
                outlineVariant = Color(0xFFE5E5E5),
            ),
            content = content,
        )
    }
}
