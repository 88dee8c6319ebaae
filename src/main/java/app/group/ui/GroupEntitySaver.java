package app.group.ui;

import com.sybeto.app.data.db.GroupEntity;

import java.util.List;

/**
 * Pushes one loaded value into the view model: variant 0 takes a GroupEntity for mutableGroups,
 * any other variant a List for mutableMembers.
 */
public final class GroupEntitySaver implements l4.f_2 {
    public final int variant;
    public final GroupChatViewModel viewModel;

    public GroupEntitySaver(GroupChatViewModel groupChatViewModel, int i) {
        this.variant = i;
        this.viewModel = groupChatViewModel;
    }

    @Override
    public final Object c(Object obj, O3.d_2 continuation) {
        switch (this.variant) {
            case 0:
                GroupEntity it = (GroupEntity) obj;
                this.viewModel.mutableGroups.i(it);
                return K3.C_2.a;
            default:
                List members = (List) obj;
                this.viewModel.mutableMembers.i(members);
                return K3.C_2.a;
        }
    }
}
