/*
 * Immutable menu item pairing a key with its label and vector icon.
 */
package app.chat.ui

import androidx.compose.ui.graphics.vector.ImageVector

data class MenuEntry(val key: String, val label: String, val icon: ImageVector)
