package app.group.ui;

import com.sybeto.app.data.db.GroupMemberEntity;

/**
 * $kind picks the job: 0 removes the member, 1 changes the admin role, and any other value
 * transfers ownership. Each job is launched through the view model with a fixed label, and
 * dialogState is set to null afterwards in every case.
 */
public final class MemberActionHandler implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int $kind;
    public final GroupChatViewModel $viewModel;
    public final GroupMemberEntity member;
    public final androidx.compose.runtime.MutableState dialogState;

    public MemberActionHandler(GroupChatViewModel groupChatViewModel, GroupMemberEntity groupMemberEntity, androidx.compose.runtime.MutableState mutableState, int i) {
        this.$kind = i;
        this.$viewModel = groupChatViewModel;
        this.member = groupMemberEntity;
        this.dialogState = mutableState;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.$kind) {
            case 0: {
                int userId = this.member.getUserId();
                GroupChatViewModel groupChatViewModel = this.$viewModel;
                groupChatViewModel.kick(userId);
                this.dialogState.setValue(null);
                break;
            }
            case 1: {
                int userId = this.member.getUserId();
                // Toggle: an admin (role 1) is demoted, anyone else is promoted
                int role = this.member.getRole() == 1 ? 0 : 1;
                GroupChatViewModel groupChatViewModel = this.$viewModel;
                groupChatViewModel.setRole(userId, role);
                this.dialogState.setValue(null);
                break;
            }
            default: {
                int userId = this.member.getUserId();
                GroupChatViewModel groupChatViewModel = this.$viewModel;
                groupChatViewModel.transferOwner(userId);
                this.dialogState.setValue(null);
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
