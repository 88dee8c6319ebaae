/*
 * Holds one shared composable lazy-list item body that emits only an empty spacer with bottom
 * padding.
 */
package app.preview

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object SpacerItemContent {
    val content: @Composable LazyItemScope.() -> Unit = {
        // 列表底部留白 24
        Spacer(Modifier.padding(bottom = 24.0f.dp))
    }
}
