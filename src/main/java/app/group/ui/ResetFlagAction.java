package app.group.ui;

import app.chat.ui.InvokeDelegateLambda;

/**
 * Confirm action for a group dialog. Variant 0 leaves the group and any other variant dissolves
 * it; onComplete runs once that succeeds.
 */
public final class ResetFlagAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int variant;
    public final GroupChatViewModel viewModel;
    public final androidx.compose.runtime.MutableState<Object> visibleState;
    public final kotlin.jvm.functions.Function0<kotlin.Unit> onComplete;

    public ResetFlagAction(int i, GroupChatViewModel groupChatViewModel, androidx.compose.runtime.MutableState<Object> mutableState, kotlin.jvm.functions.Function0<kotlin.Unit> action) {
        this.variant = i;
        this.viewModel = groupChatViewModel;
        this.visibleState = mutableState;
        this.onComplete = action;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.variant) {
            case 0:
                // Hide the dialog, then run the exit job in the view model's scope
                this.visibleState.setValue(Boolean.FALSE);
                InvokeDelegateLambda invokeDelegateLambda = new InvokeDelegateLambda(this.onComplete, 1);
                GroupChatViewModel groupChatViewModel = this.viewModel;
                groupChatViewModel.leave(invokeDelegateLambda);
                return kotlin.Unit.INSTANCE;
            default:
                // Same order as variant 0: the flag is cleared before the job is launched, so the
                // dialog closes however the job later ends.
                this.visibleState.setValue(Boolean.FALSE);
                InvokeDelegateLambda invokeDelegateLambda2 = new InvokeDelegateLambda(this.onComplete, 2);
                GroupChatViewModel groupChatViewModel2 = this.viewModel;
                groupChatViewModel2.dissolve(invokeDelegateLambda2);
                return kotlin.Unit.INSTANCE;
        }
    }
}
