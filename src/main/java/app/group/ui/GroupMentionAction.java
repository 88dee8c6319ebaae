package app.group.ui;

import com.sybeto.app.data.db.GroupMessageEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The two state objects hold different types per kind. Kind 0 reads a message list and a set of
 * local ids. Other kinds treat messagesState as the input text and selectedIdsState as a Boolean
 * flag.
 */
public final class GroupMentionAction implements X3.a_2 {
    public final int $kind;
    public final GroupChatViewModel2 $viewModel;
    public final O.a0_2 messagesState;
    public final O.a0_2 selectedIdsState;

    public GroupMentionAction(GroupChatViewModel2 groupChatViewModel2, O.a0_2 mutableState, O.a0_2 mutableState2, int i) {
        this.$kind = i;
        this.$viewModel = groupChatViewModel2;
        this.messagesState = mutableState;
        this.selectedIdsState = mutableState2;
    }

    @Override
    public final Object invoke() {
        K3.C_2 unit = K3.C_2.a;
        switch (this.$kind) {
            case 0:
                Iterable iterable = (List) this.messagesState.getValue();
                ArrayList arrayList = new ArrayList();
                for (Object obj : iterable) {
                    // The set is read again for each message. Results keep the order of the
                    // message list, not the order of selection.
                    if (((Set) this.selectedIdsState.getValue()).contains(((GroupMessageEntity) obj).getLocalId())) {
                        arrayList.add(obj);
                    }
                }
                // When no message is selected, no task is launched.
                if (!arrayList.isEmpty()) {
                    i4.x_2.s(androidx.lifecycle.H.k(this.$viewModel), null, null, new LoadLocalIdsTask(this.$viewModel, arrayList, null), 3);
                }
                return unit;
            default:
                // -1 takes the place of a member's user id, where MemberMentionAction passes a
                // real one.
                this.$viewModel.addSelection(-1);
                this.messagesState.setValue(f4.n_2.O0((String) this.messagesState.getValue(), '@') + "@所有人 ");
                this.selectedIdsState.setValue(Boolean.FALSE);
                return unit;
        }
    }
}
