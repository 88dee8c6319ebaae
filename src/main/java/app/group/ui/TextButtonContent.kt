/*
 * Supplies the content lambdas for text buttons, plus one spacer. Each shared companion instance
 * fixes a `mode`, and `invoke` draws that mode's label. Several instances draw the same thing:
 * modes 0, 2, 3, 8, 10 and 14 all show "取消", modes 1 and 13 "保存", and modes 11 and 12 "知道了". The
 * instances hold no state beyond `mode`, so one object can serve many buttons. The `scope`
 * argument is never read.
 */
package app.group.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** TextButton 的文字内容与列表项间距（Composable lambda），由 [mode] 区分。 */
class TextButtonContent(@JvmField val mode: Int) {

    /**
     * There is one instance per mode from 0 to 15, each created once when the companion loads.
     */
    companion object {
        @JvmField
        val cancelButton: TextButtonContent = TextButtonContent(0)

        @JvmField
        val saveButton: TextButtonContent = TextButtonContent(1)

        @JvmField
        val cancelButton2: TextButtonContent = TextButtonContent(2)

        @JvmField
        val cancelButton3: TextButtonContent = TextButtonContent(3)

        @JvmField
        val removeMemberButton: TextButtonContent = TextButtonContent(4)

        @JvmField
        val transferOwnerButton: TextButtonContent = TextButtonContent(5)

        @JvmField
        val exitButton: TextButtonContent = TextButtonContent(6)

        /**
         * This is the only instance that draws no text; it adds vertical space, e.g. at the end of
         * a list.
         */
        @JvmField
        val spacerItem: TextButtonContent = TextButtonContent(7)

        @JvmField
        val cancelButton4: TextButtonContent = TextButtonContent(8)

        @JvmField
        val disbandButton: TextButtonContent = TextButtonContent(9)

        @JvmField
        val cancelButton5: TextButtonContent = TextButtonContent(10)

        @JvmField
        val acknowledgeButton: TextButtonContent = TextButtonContent(11)

        @JvmField
        val acknowledgeButton2: TextButtonContent = TextButtonContent(12)

        @JvmField
        val saveButton2: TextButtonContent = TextButtonContent(13)

        @JvmField
        val cancelButton6: TextButtonContent = TextButtonContent(14)

        @JvmField
        val publishButton: TextButtonContent = TextButtonContent(15)
    }

    /**
     * Must be called from composition, as a button's content slot.
     */
    @Composable
    operator fun invoke(scope: Any?): Any? {
        run {
            // Mode 15, and any mode outside 0 to 14, falls to the last branch and shows "发布".
            when (mode) {
                0, 2, 3, 8, 10, 14 -> Text("取消")

                1, 13 -> Text("保存")

                // Modes 4, 6 and 9 draw their label in red.
                4 -> Text("移出群聊", color = Color(4294594897L))

                // Uses the theme's default text color, unlike the other member-management actions.
                5 -> Text("转让群主")

                6 -> Text("退出", color = Color(4294594897L))

                // Mode 7 draws no text, only a 24 dp gap.
                7 -> Spacer(Modifier.height(24.dp))

                9 -> Text("解散", color = Color(4294594897L))

                11, 12 -> Text("知道了")

                else -> Text("发布")
            }
        }
        // Always returns `Unit`, whatever the mode.
        return Unit
    }
}
