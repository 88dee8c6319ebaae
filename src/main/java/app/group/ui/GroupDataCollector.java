package app.group.ui;

import com.sybeto.app.data.db.GroupEntity;

import java.util.List;

/**
 * Collector shared by three flows. $kind picks the target: 0 gets the member list, 1 the group
 * entity, and any other value the list state. The cast must match the kind the flow was paired
 * with.
 */
public final class GroupDataCollector implements l4.f_2 {
    public final int $kind;
    public final GroupChatViewModel2 $viewModel;

    public GroupDataCollector(GroupChatViewModel2 groupChatViewModel2, int kind) {
        this.$kind = kind;
        this.$viewModel = groupChatViewModel2;
    }

    @Override
    public final Object c(Object obj, O3.d_2 continuation) {
        switch (this.$kind) {
            case 0: {
                List list = (List) obj;
                this.$viewModel.membersState.i(list);
                return K3.C_2.a;
            }
            case 1: {
                GroupEntity entity = (GroupEntity) obj;
                this.$viewModel.groupState.i(entity);
                return K3.C_2.a;
            }
            default: {
                List list = (List) obj;
                this.$viewModel.listState.i(list);
                return K3.C_2.a;
            }
        }
    }
}
