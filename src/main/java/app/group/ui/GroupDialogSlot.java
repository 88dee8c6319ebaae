/*
 * Stateless two-argument slot whose shared instances differ only by variant; invoke draws the
 * piece chosen by that variant with the composer received as the first argument. Variants 0 and 10
 * create an X2_2 only when composer.G() returns O.l_2.a, store it through composer.a0 and hand it
 * to s1_2.g. Variant 3 draws nothing, and every other variant passes one fixed string literal to
 * J3_2.b. The static fields cover variants 0 to 11; the public constructor accepts any int, and
 * values not listed in the switch take the default branch.
 */
package app.group.ui;

import L.J3_2;
import L.X2_2;
import L.s1_2;

public final class GroupDialogSlot implements X3.e_2 {
    /**
     * Created once in the static initializer; because each instance holds only its final variant,
     * sharing one instance per variant across all callers carries no per-call state.
     */
    public static final GroupDialogSlot snackbarHost;
    public static final GroupDialogSlot announcementTitle;
    public static final GroupDialogSlot nicknameTitle;
    public static final GroupDialogSlot emptyContent;
    public static final GroupDialogSlot quitGroupTitle;
    public static final GroupDialogSlot quitGroupMessage;
    public static final GroupDialogSlot dissolveGroupTitle;
    public static final GroupDialogSlot dissolveGroupMessage;
    public static final GroupDialogSlot hintTitle;
    public static final GroupDialogSlot secondHintTitle;
    public static final GroupDialogSlot secondSnackbarHost;
    public static final GroupDialogSlot renameGroupTitle;
    /**
     * Selects the switch branch in invoke; 11 and any unlisted value, negative ones included,
     * reach the default branch.
     */
    public final int variant;

    static {
        snackbarHost = new GroupDialogSlot(0);
        announcementTitle = new GroupDialogSlot(1);
        nicknameTitle = new GroupDialogSlot(2);
        emptyContent = new GroupDialogSlot(3);
        quitGroupTitle = new GroupDialogSlot(4);
        quitGroupMessage = new GroupDialogSlot(5);
        dissolveGroupTitle = new GroupDialogSlot(6);
        dissolveGroupMessage = new GroupDialogSlot(7);
        hintTitle = new GroupDialogSlot(8);
        secondHintTitle = new GroupDialogSlot(9);
        secondSnackbarHost = new GroupDialogSlot(10);
        renameGroupTitle = new GroupDialogSlot(11);
    }

    public GroupDialogSlot(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj, Object flags) {
        Object hostState;
        K3.C_2 unit = K3.C_2.a;
        int i = this.variant;
        O.p_2 composer = (O.p_2) obj;
        switch (i) {
            case 0:
                // Every branch starts with the same test: when flags & 3 is 2 and composer.x()
                // returns true only composer.L() runs, so flags 2 or 6 may skip drawing while 1 or
                // 3 always draw.
                if ((((Number) flags).intValue() & 3) == 2 && composer.x()) {
                    composer.L();
                } else {
                    composer.Q(43054604);
                    // composer.G() is compared by identity with O.l_2.a; only on that match is a
                    // new X2_2 made and passed to composer.a0, otherwise the returned object is
                    // cast and reused.
                    Object cached = composer.G();
                    if (cached == O.l_2.a) {
                        hostState = new X2_2();
                        composer.a0(hostState);
                    } else {
                        hostState = cached;
                    }
                    X2_2 snackbarHostState = (X2_2) hostState;
                    composer.p(false);
                    // The Q call above is followed by p(false) before s1_2.g runs, and variant 10
                    // keeps that same order.
                    s1_2.g(snackbarHostState, null, null, composer, 6, 6);
                }
                return unit;
            case 1:
                if ((((Number) flags).intValue() & 3) == 2 && composer.x()) {
                    composer.L();
                } else {
                    // The trailing 6, 0 and 131070 are identical in every text branch; only the
                    // string literal differs between them.
                    J3_2.b("\u7fa4\u516c\u544a", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return unit;
            case 2:
                if ((((Number) flags).intValue() & 3) == 2 && composer.x()) {
                    composer.L();
                } else {
                    J3_2.b("\u6211\u7684\u7fa4\u6635\u79f0", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return unit;
            case 3:
                if ((((Number) flags).intValue() & 3) == 2 && composer.x()) {
                    // Variant 3 has no else branch, so apart from the possible composer.L() call
                    // it returns Unit without drawing anything.
                    composer.L();
                }
                return unit;
            case 4:
                if ((((Number) flags).intValue() & 3) == 2 && composer.x()) {
                    composer.L();
                } else {
                    J3_2.b("\u9000\u51fa\u7fa4\u804a", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return unit;
            case 5:
                if ((((Number) flags).intValue() & 3) == 2 && composer.x()) {
                    composer.L();
                } else {
                    J3_2.b("\u9000\u51fa\u540e\u5c06\u4e0d\u518d\u63a5\u6536\u8be5\u7fa4\u6d88\u606f\u3002", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return unit;
            case 6:
                if ((((Number) flags).intValue() & 3) == 2 && composer.x()) {
                    composer.L();
                } else {
                    J3_2.b("\u89e3\u6563\u7fa4\u804a", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return unit;
            case 7:
                if ((((Number) flags).intValue() & 3) == 2 && composer.x()) {
                    composer.L();
                } else {
                    J3_2.b("\u89e3\u6563\u540e\u6240\u6709\u6210\u5458\u90fd\u4f1a\u88ab\u79fb\u51fa\uff0c\u804a\u5929\u8bb0\u5f55\u4e5f\u4f1a\u5220\u9664\uff0c\u4e14\u4e0d\u53ef\u6062\u590d\u3002", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return unit;
            case 8:
                if ((((Number) flags).intValue() & 3) == 2 && composer.x()) {
                    composer.L();
                } else {
                    J3_2.b("\u63d0\u793a", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return unit;
            case 9:
                if ((((Number) flags).intValue() & 3) == 2 && composer.x()) {
                    composer.L();
                } else {
                    // Same literal as variant 8, so variants 8 and 9 draw identical text.
                    J3_2.b("\u63d0\u793a", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return unit;
            case 10:
                if ((((Number) flags).intValue() & 3) == 2 && composer.x()) {
                    composer.L();
                } else {
                    composer.Q(1779334544);
                    Object cached2 = composer.G();
                    if (cached2 == O.l_2.a) {
                        // Unlike variant 0 this branch writes the new X2_2 straight back into
                        // cached2; the outcome is the same, one instance reused as long as G keeps
                        // returning it.
                        cached2 = new X2_2();
                        composer.a0(cached2);
                    }
                    X2_2 snackbarHostState2 = (X2_2) cached2;
                    composer.p(false);
                    s1_2.g(snackbarHostState2, null, null, composer, 6, 6);
                }
                return unit;
            default:
                if ((((Number) flags).intValue() & 3) == 2 && composer.x()) {
                    composer.L();
                } else {
                    // Reached by variant 11 and by any other value not listed above.
                    J3_2.b("\u4fee\u6539\u7fa4\u540d", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return unit;
        }
    }
}
