/*
 * Click action that mentions one member in the draft. It records the member's userId through
 * addSelectedId, replaces the draft from its last '@' onward with '@', the display name and a
 * space, and then sets flagState to false.
 */
package app.group.ui;

import com.sybeto.app.data.db.GroupMemberEntity;

public final class MemberMentionAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final GroupChatViewModel2 $viewModel;
    public final GroupMemberEntity member;
    public final androidx.compose.runtime.MutableState<Object> textState;
    public final androidx.compose.runtime.MutableState<Object> flagState;

    public MemberMentionAction(GroupChatViewModel2 groupChatViewModel2, GroupMemberEntity groupMemberEntity, androidx.compose.runtime.MutableState<Object> mutableState, androidx.compose.runtime.MutableState<Object> mutableState2) {
        this.$viewModel = groupChatViewModel2;
        this.member = groupMemberEntity;
        this.textState = mutableState;
        this.flagState = mutableState2;
    }

    @Override
    public final kotlin.Unit invoke() {
        this.$viewModel.addSelectedId(this.member.getUserId());
        androidx.compose.runtime.MutableState<Object> mutableState = this.textState;
        // A draft "hi @A" and display name X gives "hi @X "; a draft "hi" with no '@' is kept
        // whole and gives "hi@X ".
        mutableState.setValue(kotlin.text.StringsKt.substringBeforeLast((String) mutableState.getValue(), '@', (String) mutableState.getValue()) + "@" + this.member.getDisplayName() + " ");
        this.flagState.setValue(Boolean.FALSE);
        return kotlin.Unit.INSTANCE;
    }
}
