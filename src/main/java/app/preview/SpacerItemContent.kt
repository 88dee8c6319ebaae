package app.preview

import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.lazy.LazyItemScope
import layout.Spacers
import runtime.Composer
import ui.Modifier

object SpacerItemContent : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        // Skips recomposition only when the caller marks its input unchanged and the composer
        // allows skipping.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // 列表底部留白 24
            Spacers.spacer(composer, a_2.k(Modifier, 0.0f, 0.0f, 0.0f, 24.0f, 7))
        }
    }
}
