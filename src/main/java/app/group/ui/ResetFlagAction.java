package app.group.ui;

import app.chat.ui.InvokeDelegateLambda;

/**
 * Confirm action for a group dialog. Variant 0 launches GroupExitHandler and any other variant
 * launches DissolveGroup, each wrapping onComplete in an InvokeDelegateLambda tagged 1 or 2.
 */
public final class ResetFlagAction implements X3.a_2 {
    public final int variant;
    public final GroupChatViewModel viewModel;
    public final O.a0_2 visibleState;
    public final X3.a_2 onComplete;

    public ResetFlagAction(int i, GroupChatViewModel groupChatViewModel, O.a0_2 mutableState, X3.a_2 action) {
        this.variant = i;
        this.viewModel = groupChatViewModel;
        this.visibleState = mutableState;
        this.onComplete = action;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Hide the dialog, then run the exit job in the view model's scope
                this.visibleState.setValue(Boolean.FALSE);
                InvokeDelegateLambda invokeDelegateLambda = new InvokeDelegateLambda(this.onComplete, 1);
                GroupChatViewModel groupChatViewModel = this.viewModel;
                i4.x_2.s(androidx.lifecycle.H.k(groupChatViewModel), null, null, new GroupExitHandler(invokeDelegateLambda, groupChatViewModel, null), 3);
                return K3.C_2.a;
            default:
                // Same order as variant 0: the flag is cleared before the job is launched, so the
                // dialog closes however the job later ends.
                this.visibleState.setValue(Boolean.FALSE);
                InvokeDelegateLambda invokeDelegateLambda2 = new InvokeDelegateLambda(this.onComplete, 2);
                GroupChatViewModel groupChatViewModel2 = this.viewModel;
                i4.x_2.s(androidx.lifecycle.H.k(groupChatViewModel2), null, null, new DissolveGroup(invokeDelegateLambda2, groupChatViewModel2, null), 3);
                return K3.C_2.a;
        }
    }
}
