package app.group.ui;

import com.sybeto.app.data.db.GroupMemberEntity;

/**
 * Records the member's user id as a selection, then appends "@", the display name and a trailing
 * space to the input text. flagState is set to false afterwards.
 */
public final class MemberMentionAction implements X3.a_2 {
    public final GroupChatViewModel2 $viewModel;
    public final GroupMemberEntity member;
    public final O.a0_2 textState;
    public final O.a0_2 flagState;

    public MemberMentionAction(GroupChatViewModel2 groupChatViewModel2, GroupMemberEntity groupMemberEntity, O.a0_2 mutableState, O.a0_2 mutableState2) {
        this.$viewModel = groupChatViewModel2;
        this.member = groupMemberEntity;
        this.textState = mutableState;
        this.flagState = mutableState2;
    }

    @Override
    public final Object invoke() {
        this.$viewModel.addSelection(this.member.getUserId());
        O.a0_2 mutableState = this.textState;
        mutableState.setValue(f4.n_2.O0((String) mutableState.getValue(), '@') + "@" + this.member.getDisplayName() + " ");
        this.flagState.setValue(Boolean.FALSE);
        return K3.C_2.a;
    }
}
