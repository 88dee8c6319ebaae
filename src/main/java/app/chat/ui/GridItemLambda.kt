package app.chat.ui

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.chat.common.tr
import app.chat.ui2.AttachOption
import com.sybeto.app.util.Res.AttachEntry

/**
 * One cell of the attachment grid: the entry at the index as a chip. A tap closes the sheet, then
 * hands the entry's ImageSource to onPick; an entry whose target names no ImageSource draws nothing.
 */
fun GridItemLambda(
    items: List<Any?>,
    onDismiss: () -> Unit,
    onPick: (Any?) -> Unit,
    kind: Int,
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    val entry = items[index] as AttachEntry
    val src = runCatching { ImageSource.valueOf(entry.target.uppercase()) }.getOrNull()
    if (src != null) {
        val context = LocalContext.current
        val icon = context.resources.getIdentifier(entry.icon, "drawable", context.packageName)
        AttachOption(icon, tr(entry.labelKey), SequenceAction(onDismiss, onPick, src))
    }
}
