package app.profile

import L.J3_2
import app.ui.theme.AppColors
import h0.I

/**
 * Kind picks the label. Kinds 2, 3, 5 and any unknown value all render the same cancel text.
 */
class ButtonLabelContent(val kind: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(parameter: Any?, composer: Any?, changed: Any?): Any? {
        when (kind) {
            0 -> {
                label(composer, changed, "保存", AppColors.primary, 390, 131066)
                return Unit
            }

            1 -> {
                label(composer, changed, "确定", AppColors.primary, 390, 131066)
                return Unit
            }

            2 -> {
                label(composer, changed, "取消", 0L, 6, 131070)
                return Unit
            }

            3 -> {
                label(composer, changed, "取消", 0L, 6, 131070)
                return Unit
            }

            4 -> {
                label(composer, changed, "删除", I.d(4293280576L), 390, 131066)
                return Unit
            }

            else -> {
                label(composer, changed, "取消", 0L, 6, 131070)
                return Unit
            }
        }
    }

    // Draws the button's text unless the composer can skip this group
    private fun label(composer: Any?, changed: Any?, text: String, color: Long, flags: Int, mask: Int) {
        val composerImpl = composer as O.p_2
        val dirty = (changed as Number).toInt()
        // Only bits 0x11 of changed are tested. For example, changed=16 with x() true skips
        // drawing, while changed=17 always draws.
        if ((dirty and 0x11) == 16 && composerImpl.x()) {
            composerImpl.L()
        } else {
            J3_2.b(
                text, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composerImpl, flags, 0, mask
            )
        }
    }

    /**
     * Shared instances with a fixed kind; they hold no other state, so one can be reused across
     * calls.
     */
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
