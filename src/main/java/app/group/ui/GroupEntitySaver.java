/*
 * Flow collector that copies each emitted value into a GroupChatViewModel state holder: variant 0
 * expects GroupEntity values for getMutableGroups, and any other variant expects List values for
 * getMutableMembers.
 */
package app.group.ui;

import com.sybeto.app.data.db.GroupEntity;

import java.util.List;

public final class GroupEntitySaver implements kotlinx.coroutines.flow.FlowCollector<Object> {
    public final int variant;
    public final GroupChatViewModel viewModel;

    public GroupEntitySaver(GroupChatViewModel groupChatViewModel, int i) {
        this.variant = i;
        this.viewModel = groupChatViewModel;
    }

    @Override
    public final Object emit(Object obj, kotlin.coroutines.Continuation<? super kotlin.Unit> continuation) {
        switch (this.variant) {
            case 0:
                // emit returns Unit without suspending; an element of the wrong type for the
                // variant throws ClassCastException at this cast.
                GroupEntity it = (GroupEntity) obj;
                this.viewModel.getMutableGroups().setValue(it);
                return kotlin.Unit.INSTANCE;
            default:
                List members = (List) obj;
                this.viewModel.getMutableMembers().setValue(members);
                return kotlin.Unit.INSTANCE;
        }
    }
}
