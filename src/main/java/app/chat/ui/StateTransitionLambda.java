/*
 * Runs one of three three-argument actions chosen by caseIndex on two stored objects whose types
 * depend on the case. Case 0 updates a zoom value and a pan offset, held in two a0_2 objects that
 * are read and written through getValue and setValue. Case 1 forwards both stored objects and the
 * third argument to a_2.a. The default case writes b_2.j into a c_2 through the static updater
 * c_2.h, then calls f with the same value.
 */
package app.chat.ui;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import app.auth.e_2;
import G4.l_2;
import K3.C_2;
import n4.a_2;
import O.a0_2;
import O3.i_2;
import q4.b_2;
import q4.c_2;
import X3.f_2;

public final class StateTransitionLambda implements f_2 {

    public final int caseIndex;
    public final Object first;
    public final Object second;

    public StateTransitionLambda(Object obj, int i, Object obj2) {
        this.caseIndex = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.caseIndex) {
            case 0:
                float floatValue = ((Float) obj).floatValue();
                e_2 offset = (e_2) obj2;
                ((Float) obj3).getClass();
                // Zoom is clamped to [1, 5]; the pan offset resets once zoom is back at 1.
                a0_2 mutableState = (a0_2) this.first;
                // The scaling is cumulative: incoming factors of 2 and then 3 on a stored 1 give
                // 6, which the bounds then reduce to 5.
                mutableState.setValue(Float.valueOf(l_2.z(floatValue * ((Number) mutableState.getValue()).floatValue(), 1.0f, 5.0f)));
                // The value is read back after the write, so the test below uses the bounded
                // result rather than the raw product.
                float floatValue2 = ((Number) mutableState.getValue()).floatValue();
                a0_2 mutableState2 = (a0_2) this.second;
                // The test is strictly greater than 1, so a zoom of exactly 1.0 takes the 0L
                // branch. Above 1, the new offset comes from e_2.i applied to the stored offset's
                // a and the incoming offset's a.
                long j = floatValue2 > 1.0f ? e_2.i(((e_2) mutableState2.getValue()).a, offset.a) : 0L;
                mutableState2.setValue(new e_2(j));
                return C_2.a;
            case 1:
                a_2.a((X3.c_2) this.first, this.second, (i_2) obj3);
                return C_2.a;
            default:
                // The updater write happens before f is called, so f runs with the new value
                // already stored in the c_2.
                AtomicReferenceFieldUpdater updater = c_2.h;
                updater.set((c_2) this.first, ((b_2) this.second).j);
                ((c_2) this.first).f(((b_2) this.second).j);
                return C_2.a;
        }
    }
}
