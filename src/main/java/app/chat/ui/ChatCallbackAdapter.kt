/*
 * Adapts one stored callback to three uses picked by caseId: filling a lazy grid with the
 * attachment options, passing a Float straight through, or passing a String after normalizing it.
 */
package app.chat.ui

import androidx.compose.foundation.lazy.grid.LazyGridScope
import com.sybeto.app.util.AttachUtils
import java.util.Locale

internal class ChatCallbackAdapter(private val caseId: Int, private val callback: Function1<*, Unit>) {
    operator fun invoke(value: Any?) {
        when (caseId) {
            0 -> {
                val scope = value as LazyGridScope
                scope.items(
                    count = AttachUtils.options.size,
                    key = null,
                    span = null,
                    contentType = ListIndexLambda(1, AttachUtils.options),
                    itemContent = ListRowContent(AttachUtils.options, callback, 0)
                )
                return
            }
            1 -> {
                val meters = value as Float
                (callback as (Float) -> Unit)(meters)
                return
            }
            else -> {
                // Locale.ROOT keeps the uppercasing the same in every device language, and take
                // keeps at most six characters, so "abcdefgh" becomes "ABCDEF".
                val gateId = value as String
                (callback as (String) -> Unit)(gateId.uppercase(Locale.ROOT).take(6))
                return
            }
        }
    }
}
