/*
 * Flow collector that writes each emitted value into one state holder of GroupChatViewModel2,
 * chosen by $kind. Kind 0 sets getMembersState to a list, kind 1 sets getGroupEntityState to a
 * GroupEntity, and any other kind sets getMessagesState to a list. It never suspends and always
 * returns Unit.
 */
package app.group.ui;

import com.sybeto.app.data.db.GroupEntity;

import java.util.List;

public final class GroupDataCollector implements kotlinx.coroutines.flow.FlowCollector<Object> {
    public final int $kind;
    public final GroupChatViewModel2 $viewModel;

    public GroupDataCollector(GroupChatViewModel2 groupChatViewModel2, int kind) {
        this.$kind = kind;
        this.$viewModel = groupChatViewModel2;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        switch (this.$kind) {
            case 0: {
                List list = (List) obj;
                this.$viewModel.getMembersState().setValue(list);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                GroupEntity entity = (GroupEntity) obj;
                this.$viewModel.getGroupEntityState().setValue(entity);
                return kotlin.Unit.INSTANCE;
            }
            // Every kind other than 0 and 1, such as 2 or -1, lands here and casts the value to
            // List.
            default: {
                List list = (List) obj;
                this.$viewModel.getMessagesState().setValue(list);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
