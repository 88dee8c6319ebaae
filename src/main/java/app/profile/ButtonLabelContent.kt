/*
 * Renders a button's text inside a RowScope, taking a fixed label and color from kind; the
 * companion holds one shared instance for each kind from 0 to 5. Kinds 2, 3 and any other value, 5
 * included, draw the same uncolored cancel label, and every branch returns Unit.
 */
package app.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.ui.theme.AppColors

class ButtonLabelContent(val kind: Int) {
    @Composable
    operator fun invoke(parameter: RowScope): Any? {
        when (kind) {
            0 -> {
                label("保存", AppColors.primary)
                return Unit
            }

            1 -> {
                label("确定", AppColors.primary)
                return Unit
            }

            2 -> {
                // Color.Unspecified lets Text fall back to the color from its surrounding style.
                label("取消", Color.Unspecified)
                return Unit
            }

            3 -> {
                label("取消", Color.Unspecified)
                return Unit
            }

            4 -> {
                // Uses the same color value as the delete-friend button in ProfileContent.
                label("删除", Color(4293280576L))
                return Unit
            }

            else -> {
                label("取消", Color.Unspecified)
                return Unit
            }
        }
    }

    // Draws the button's text
    @Composable
    private fun label(text: String, color: Color) {
            Text(text, color = color)
    }

    companion object {
        @JvmField
        val SAVE_BUTTON = ButtonLabelContent(0)
        @JvmField
        val CONFIRM_BUTTON = ButtonLabelContent(1)
        @JvmField
        val CANCEL_BUTTON = ButtonLabelContent(2)
        @JvmField
        val CANCEL_ALT_BUTTON = ButtonLabelContent(3)
        @JvmField
        val DELETE_BUTTON = ButtonLabelContent(4)
        @JvmField
        val CANCEL_DEFAULT_BUTTON = ButtonLabelContent(5)
    }
}
