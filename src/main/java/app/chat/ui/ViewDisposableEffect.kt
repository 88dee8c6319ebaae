package app.chat.ui

import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/** DispatchLambda's kind 0 (full-screen dialog window, bars hidden) as a DisposableEffect body. */
class ViewDisposableEffect(private val kind: Int, private val view: View) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
        DispatchLambda(kind, view)(scope) as DisposableEffectResult
}
