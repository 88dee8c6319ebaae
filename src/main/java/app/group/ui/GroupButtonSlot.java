/*
 * Two-argument callback that forwards its stored onClick, onSelect and FriendViewModel, plus the
 * composer received as the first argument, to one of two content functions chosen by the variant.
 */
package app.group.ui;

import app.chat.ui3.ChatUiUtils;
import app.friend.FriendViewModel;

public final class GroupButtonSlot implements X3.e_2 {
    public final int variant;
    public final X3.a_2 onClick;
    public final X3.c_2 onSelect;
    public final FriendViewModel viewModel;
    public final int changed;

    public GroupButtonSlot(X3.a_2 onClick, X3.c_2 onSelect, FriendViewModel friendViewModel, int changed, int variant) {
        this.variant = variant;
        this.onClick = onClick;
        this.onSelect = onSelect;
        this.viewModel = friendViewModel;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object flags) {
        int variant = this.variant;
        O.p_2 composer = (O.p_2) obj;
        ((Integer) flags).getClass();
        switch (variant) {
            case 0:
                // The low bit is forced on before O.d_2.X, so a stored changed of 6 goes in as 7,
                // while 7 stays 7.
                int changedFlags = O.d_2.X(this.changed | 1);
                ChatUiUtils.MainScreenContent(this.onClick, this.onSelect, this.viewModel, composer, changedFlags);
                return K3.C_2.a;
            default:
                int changedFlags2 = O.d_2.X(this.changed | 1);
                android.support.v4.media.session.b_2.a(this.onClick, this.onSelect, this.viewModel, composer, changedFlags2);
                return K3.C_2.a;
        }
    }
}
