package app.group.ui

import L.J3_2

/** TextButton 的文字内容与列表项间距（Composable lambda），由 [mode] 区分。 */
class TextButtonContent(@JvmField val mode: Int) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Every instance is a shared singleton that differs only by mode, so fields with different
     * names can draw the same thing. For example, all six cancel fields show the same label.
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

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as O.p_2
        val changed = (changedArg as Number).toInt()
        // 参数未变化且可跳过时直接跳过重组
        if ((changed and 0x11) == 16 && composer.x()) {
            composer.L()
        } else {
            // Modes 0, 2, 3, 8, 10 and 14 share one label, 1 and 13 share another, and 11 and 12
            // share a third. Any mode not listed falls to else and shows the publish label. That
            // includes 15 and any out-of-range value.
            when (mode) {
                0, 2, 3, 8, 10, 14 -> J3_2.b(
                    "取消", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 6, 0, 131070,
                )

                1, 13 -> J3_2.b(
                    "保存", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 6, 0, 131070,
                )

                // Modes 4, 6 and 9 pass an extra argument built by h0.I.d. Along with it, the
                // integers after composer change from 6 and 131070 to 390 and 131066, so edit
                // those three arguments together.
                4 -> J3_2.b(
                    "移出群聊", null, h0.I.d(4294594897L), 0L, null, null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, null, composer, 390, 0, 131066,
                )

                5 -> J3_2.b(
                    "转让群主", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, null, composer, 6, 0, 131070,
                )

                6 -> J3_2.b(
                    "退出", null, h0.I.d(4294594897L), 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 390, 0, 131066,
                )

                // Mode 7 draws no text. It only passes composer and a value built from a0.n_2.a
                // and 24.
                7 -> v.e_2.a(composer, androidx.compose.foundation.layout.c_2.c(a0.n_2.a, 24))

                9 -> J3_2.b(
                    "解散", null, h0.I.d(4294594897L), 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, composer, 390, 0, 131066,
                )

                11, 12 -> J3_2.b(
                    "知道了", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 6, 0, 131070,
                )

                else -> J3_2.b(
                    "发布", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 6, 0, 131070,
                )
            }
        }
        return Unit
    }
}
