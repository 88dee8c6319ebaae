package app.group.ui;

import com.sybeto.app.data.db.FriendRow;

import java.io.IOException;
import java.util.Set;

/**
 * $kind picks one of two uses. Kinds 0 and 1 behave the same and add or remove a peer id in a set
 * held in state. Any other kind cancels a call. f and n resume a waiting continuation with the
 * call's outcome.
 */
public final class FriendToggleCallback implements X3.c_2, x4.i_2 {
    public final int $kind;
    public final Object $target;
    public final Object $state;

    public FriendToggleCallback(Object target, int kind, Object state) {
        this.$kind = kind;
        this.$target = target;
        this.$state = state;
    }

    @Override
    public final Object b(Object obj) {
        switch (this.$kind) {
            case 0:
            case 1: {
                boolean checked = ((Boolean) obj).booleanValue();
                int peerId = ((FriendRow) this.$target).getPeerId();
                O.a0_2 mutableState = (O.a0_2) this.$state;
                // Checked adds this row's peer id and unchecked removes it. The result is written
                // back as the new state value.
                mutableState.setValue(checked ? L3.E_2.Y((Set) mutableState.getValue(), Integer.valueOf(peerId)) : L3.E_2.X((Set) mutableState.getValue(), Integer.valueOf(peerId)));
                return K3.C_2.a;
            }
            default: {
                try {
                    ((B4.j_2) this.$target).cancel();
                } catch (Throwable ignored) {
                }
                return K3.C_2.a;
            }
        }
    }

    @Override
    public void f(B4.j_2 call, IOException iOException) {
        // When call.w is true, the failure is dropped and this path does not resume the
        // continuation.
        if (!call.w) {
            ((i4.h_2) this.$state).resumeWith(G4.l_2.K(iOException));
        }
    }

    @Override
    public void n(B4.j_2 call, x4.G_2 response) {
        ((i4.h_2) this.$state).resumeWith(response);
    }
}
