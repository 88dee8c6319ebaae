package common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController

object InputHelpers {
    /** Clears the focus and hides the soft keyboard. */
    @Composable
    fun rememberClearFocus(): () -> Unit {
        val focusManager = LocalFocusManager.current
        val keyboard = LocalSoftwareKeyboardController.current
        return remember(focusManager, keyboard) {
            {
                focusManager.clearFocus()
                keyboard?.hide()
            }
        }
    }
}
