/*
 * Renders one of two things, chosen by kind, from a single four-argument composable lambda; the
 * entries, handler and holder fields are cast to different types in each branch. Kind 0 treats the
 * second argument as an index into an attachment list and shows a clickable chip. Other kinds
 * treat both arguments as a host and an item, and render that item under its composition locals.
 */
package app.chat.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import app.chat.ui2.AttachmentChip
import app.chat.ui2.ProvideCompositionLocals
import com.sybeto.app.R
import com.sybeto.app.util.AttachUtils
import com.sybeto.app.util.Res.AttachEntry
import destination.ItemContent
import navigation.ItemData
import saveable.StateHolder
import transition.ItemsHost
import kotlin.jvm.internal.Lambda

/**
 * Shared content lambda: kind 0 renders one attachment entry as a chip,
 * any other kind renders the current item inside its composition locals.
 */
class AttachItemContent(
    val entries: Any,
    val handler: Any,
    val holder: Any,
    val kind: Int
) : Lambda<Unit>(4), Function4<Any?, Any?, Composer, Int, Unit> {

    override fun invoke(value1: Any?, value2: Any?, composer: Composer, changed: Int) {
        when (kind) {
            0 -> run {
                val index = value2 as Int
                val entry = (entries as List<AttachEntry>)[index]
                // If the entry's source names no ImageSource constant, valueOf throws, runCatching
                // turns that into null and no chip is drawn.
                val src = Result.runCatching { ImageSource.valueOf(entry.source) }.getOrNull() ?: return@run
                // Any type other than the three listed, including empty, falls back to the generic
                // image drawable.
                val icon = when (entry.type) {
                    "camera" -> R.drawable.action_video
                    "file"   -> R.drawable.format_quote
                    "voice"  -> R.drawable.phone_ring
                    else     -> R.drawable.img
                }
                val holderName = AttachUtils.lookup(entry.label)
                val chooseFile = handler as () -> Unit
                val resetName = holder as (ImageSource) -> Unit

                // Click handler is remembered while its inputs stay the same.
                val inputsChanged = composer.changed(chooseFile) or composer.changed(resetName) or composer.changed(src)
                var onClick = composer.rememberedValue()
                // Composer.Empty means nothing was remembered yet (first composition), so the
                // lambda is also built then.
                if (inputsChanged || onClick == Composer.Empty) {
                    // chooseFile runs first, then resetName receives the parsed source.
                    onClick = {
                        chooseFile()
                        resetName(src)
                    }
                    composer.updateRememberedValue(onClick)
                }

                AttachmentChip(
                    iconRes = icon,
                    name = holderName,
                    onClick = onClick as () -> Unit,
                    composer = composer,
                    0
                )
            }

            else -> run {
                val type = value1 as ItemsHost
                // When the handler state is true, value2 is used as is; otherwise the last holder
                // element equal to it is taken. Null or unmatched items render nothing.
                val composer2 = value2 as ItemData?
                val item = (if ((handler as State<Boolean>).value) composer2
                else (holder as State<List<ItemData>>).value.lastOrNull { composer2 == it }) ?: return@run

                ProvideCompositionLocals(
                    item,
                    entries as StateHolder,
                    rememberComposableLambda(-1263531443, true, ItemContent(item, type), composer),
                    composer,
                    384
                )
            }
        }
    }
}
