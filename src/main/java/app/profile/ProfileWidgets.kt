/*
 * Small composables for the profile editor's rows. Every row spans the full width on the surface
 * colour with 16dp horizontal padding, puts its label at the start and, through a weighted spacer
 * or box, pushes the value to the end. A null modifier falls back to an empty Modifier.
 */
package app.profile

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.preview.MyAvatar
import app.ui.theme.TextSecondary

/** The profile editor's pieces: section title, divider, text field row, settings row, avatar. */
@Composable
internal fun SectionHeader(text: String, modifier: Modifier?) {
    // A null modifier becomes the empty Modifier.
    app.preview.SectionHeader(text, modifier ?: Modifier)
}

@Composable
internal fun FieldDivider() {
    // Inset 16dp from the start so the line aligns with the rows' text padding.
    HorizontalDivider(Modifier.padding(start = 16.dp), thickness = 0.5.dp, color = MaterialTheme.colorScheme.outlineVariant)
}

/** A label and a one-line text field; input beyond maxLen characters is cut. */
@Composable
internal fun labeledText(label: String, value: String, placeholder: String, maxLen: Int = 16, onChange: (String) -> Unit) {
    Row(
        Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyLarge)
        Spacer(Modifier.width(16.dp))
        // The box takes all the width left after the label. The placeholder and the field share it
        // and overlap, so the placeholder is visible only while value is empty.
        Box(Modifier.weight(1f)) {
            if (value.isEmpty()) Text(placeholder, color = TextSecondary, style = MaterialTheme.typography.bodyLarge)
            // The field is controlled: it shows the value passed in, so the caller must write
            // onChange back. Pasting 20 characters with maxLen 16 sends only the first 16.
            BasicTextField(
                value = value,
                onValueChange = { onChange(it.take(maxLen)) },
                singleLine = true,
                textStyle = LocalTextStyle.current.copy(color = MaterialTheme.colorScheme.onSurface),
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

@Composable
internal fun SettingsRow(
    icon: @Composable () -> Unit,
    title: String,
    value: String,
    trailing: @Composable () -> Unit,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the padding is part of the touch area too.
    Row(
        Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface).clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        icon()
        Spacer(Modifier.width(12.dp))
        Text(title, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyLarge)
        // The weighted spacer pushes the value and the trailing content to the end of the row.
        Spacer(Modifier.weight(1f))
        Text(value, color = TextSecondary)
        trailing()
    }
}

/** My own avatar at the given size in dp. */
@Composable
internal fun UserAvatar(size: Int, modifier: Modifier?, onClick: (() -> Unit)?, onLongClick: (() -> Unit)?) {
    // The size in dp arrives as a plain Int and is converted here.
    MyAvatar(size.dp, modifier ?: Modifier, onClick, onLongClick)
}

/** A label and its value; with onClick the row is tappable. */
@Composable
internal fun ProfileInfoRow(label: String, value: String, onClick: (() -> Unit)?) {
    // Without an onClick the row gets no clickable modifier at all, so it neither reacts to taps
    // nor shows a ripple.
    Row(
        Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.bodyLarge)
        Spacer(Modifier.weight(1f))
        Text(value, color = TextSecondary)
    }
}

/** A full-width button: filled for the main action, otherwise a plain surface row in [color]. */
@Composable
internal fun ProfileActionButton(text: String, primary: Boolean, color: Color, onClick: () -> Unit) {
    if (primary) {
        Button(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp)) { Text(text) }
    } else {
        // Passing Color.Unspecified falls back to the theme's onSurface colour for the text.
        Box(
            Modifier.fillMaxWidth().background(MaterialTheme.colorScheme.surface).clickable(onClick = onClick).padding(14.dp),
            contentAlignment = Alignment.Center,
        ) { Text(text, color = if (color == Color.Unspecified) MaterialTheme.colorScheme.onSurface else color) }
    }
}
