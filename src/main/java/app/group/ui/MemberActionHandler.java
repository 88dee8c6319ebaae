package app.group.ui;

import com.sybeto.app.data.db.GroupMemberEntity;

/**
 * $kind picks the job: 0 removes the member, 1 changes the admin role, and any other value
 * transfers ownership. Each job is launched through launchAction with a fixed label, and
 * dialogState is set to null afterwards in every case.
 */
public final class MemberActionHandler implements X3.a_2 {
    public final int $kind;
    public final GroupChatViewModel $viewModel;
    public final GroupMemberEntity member;
    public final O.a0_2 dialogState;

    public MemberActionHandler(GroupChatViewModel groupChatViewModel, GroupMemberEntity groupMemberEntity, O.a0_2 mutableState, int i) {
        this.$kind = i;
        this.$viewModel = groupChatViewModel;
        this.member = groupMemberEntity;
        this.dialogState = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.$kind) {
            case 0: {
                int userId = this.member.getUserId();
                GroupChatViewModel groupChatViewModel = this.$viewModel;
                groupChatViewModel.launchAction("\u79fb\u51fa\u6210\u5458", new RemoveMemberJob(groupChatViewModel, userId, null));
                this.dialogState.setValue(null);
                break;
            }
            case 1: {
                int userId = this.member.getUserId();
                // Toggle: an admin (role 1) is demoted, anyone else is promoted
                int role = this.member.getRole() == 1 ? 0 : 1;
                GroupChatViewModel groupChatViewModel = this.$viewModel;
                groupChatViewModel.launchAction("\u8bbe\u7f6e\u7ba1\u7406\u5458", new SetAdminJob(groupChatViewModel, userId, role, null));
                this.dialogState.setValue(null);
                break;
            }
            default: {
                int userId = this.member.getUserId();
                GroupChatViewModel groupChatViewModel = this.$viewModel;
                groupChatViewModel.launchAction("\u8f6c\u8ba9\u7fa4\u4e3b", new TransferOwnerJob(groupChatViewModel, userId, null));
                this.dialogState.setValue(null);
                break;
            }
        }
        return K3.C_2.a;
    }
}
