/*
 * Two-argument slot that keeps one of three argument sets in the shared first, second and third
 * fields and replays it on invoke: GroupMessageRow for variant 0, InfoRow for variant 1 and
 * statusSnackbar for variant 2. Each constructor fixes the variant itself, which keeps the casts
 * in invoke consistent with what was stored.
 */
package app.group.ui;

import app.chat.ui3.ChatUiUtils;
import app.media.UpdateState;
import app.ui.ChatUtils;
import com.sybeto.app.data.db.GroupMessageEntity;

public final class GroupPageSlot implements X3.e_2 {
    public final int variant;
    public final X3.a_2 callback;
    public final int changed;
    /**
     * Untyped holders whose meaning depends on variant: variant 0 keeps the content slot, the
     * message and the W.a_2 lambda, variant 1 the title, value and hint, variant 2 the UpdateState
     * and two further actions.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public GroupPageSlot(X3.a_2 action, X3.e_2 content, GroupMessageEntity groupMessageEntity, W.a_2 composableLambda, int changed) {
        this.variant = 0;
        this.callback = action;
        this.first = content;
        this.second = groupMessageEntity;
        this.third = composableLambda;
        this.changed = changed;
    }

    public GroupPageSlot(UpdateState updateState, X3.a_2 action, X3.a_2 secondAction, X3.a_2 thirdAction, int changed) {
        // This constructor sets variant 2, which invoke reaches through its default branch.
        this.variant = 2;
        this.first = updateState;
        this.callback = action;
        this.second = secondAction;
        this.third = thirdAction;
        this.changed = changed;
    }

    public GroupPageSlot(String title, String value, String hint, X3.a_2 action, int changed) {
        this.variant = 1;
        this.first = title;
        this.second = value;
        this.third = hint;
        this.callback = action;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object flags) {
        switch (this.variant) {
            case 0:
                O.p_2 composer = (O.p_2) obj;
                ((Integer) flags).getClass();
                int changedFlags = O.d_2.X(this.changed | 1);
                // The low bit of changed is forced on, so a stored 2 is passed to O.d_2.X as 3.
                ChatUiUtils.GroupMessageRow(this.callback, (X3.e_2) this.first, (GroupMessageEntity) this.second, (W.a_2) this.third, composer, changedFlags);
                return K3.C_2.a;
            case 1:
                O.p_2 composer2 = (O.p_2) obj;
                ((Integer) flags).intValue();
                int changedFlags2 = O.d_2.X(this.changed | 1);
                ChatUiUtils.InfoRow((String) this.first, (String) this.second, (String) this.third, this.callback, composer2, changedFlags2);
                return K3.C_2.a;
            default:
                O.p_2 composer3 = (O.p_2) obj;
                ((Integer) flags).intValue();
                int changedFlags3 = O.d_2.X(this.changed | 1);
                ChatUtils.statusSnackbar((UpdateState) this.first, this.callback, (X3.a_2) this.second, (X3.a_2) this.third, composer3, changedFlags3);
                return K3.C_2.a;
        }
    }
}
