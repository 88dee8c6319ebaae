/*
 * Wraps a stored X2_2 so that s1_2.g can be called with it once invoke receives a p_2 and an
 * integer bit field. Every caseIndex runs the same body. The call is skipped, and composer.L()
 * runs instead, only when the low two bits of the integer equal 2 and composer.x() returns true.
 * Otherwise s1_2.g receives the stored value, two nulls, the p_2 and the constants 6 and 6. The
 * result is always C_2.a.
 */
package app.chat.ui;

import K3.C_2;
import L.X2_2;
import L.s1_2;
import O.p_2;
import X3.e_2;

public final class ComposableCallback implements e_2 {

    public final int caseIndex;
    public final X2_2 composable;

    public ComposableCallback(X2_2 state, int i) {
        this.caseIndex = i;
        this.composable = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // All seven branches are identical, so caseIndex has no effect on behaviour.
        switch (this.caseIndex) {
            case 0:
                p_2 composer = (p_2) obj;
                // The mask with 3 keeps the low two bits: 2 (binary 10) and 6 (binary 110) both
                // give 2 and allow the skip path, while 0, 1 and 3 always call s1_2.g.
                // composer.x() is evaluated only when the masked value is 2, because ||
                // short-circuits. The cast is to Number, so any Number subclass is accepted as the
                // second argument.
                if ((((Number) obj2).intValue() & 3) != 2 || !composer.x()) {
                    s1_2.g(this.composable, null, null, composer, 6, 6);
                } else {
                    composer.L();
                }
                return C_2.a;
            case 1:
                p_2 composer2 = (p_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2.x()) {
                    s1_2.g(this.composable, null, null, composer2, 6, 6);
                } else {
                    composer2.L();
                }
                return C_2.a;
            case 2:
                p_2 composer22 = (p_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer22.x()) {
                    s1_2.g(this.composable, null, null, composer22, 6, 6);
                } else {
                    composer22.L();
                }
                return C_2.a;
            case 3:
                p_2 composer222 = (p_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer222.x()) {
                    s1_2.g(this.composable, null, null, composer222, 6, 6);
                } else {
                    composer222.L();
                }
                return C_2.a;
            case 4:
                p_2 composer2222 = (p_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer2222.x()) {
                    s1_2.g(this.composable, null, null, composer2222, 6, 6);
                } else {
                    composer2222.L();
                }
                return C_2.a;
            case 5:
                p_2 composer22222 = (p_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer22222.x()) {
                    s1_2.g(this.composable, null, null, composer22222, 6, 6);
                } else {
                    composer22222.L();
                }
                return C_2.a;
            default:
                p_2 composer222222 = (p_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !composer222222.x()) {
                    s1_2.g(this.composable, null, null, composer222222, 6, 6);
                } else {
                    composer222222.L();
                }
                return C_2.a;
        }
    }
}
