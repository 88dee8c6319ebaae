package app.group.ui;

public final class ClearGroupAction implements X3.a_2 {
    public final int variant;
    public final GroupChatViewModel viewModel;

    public ClearGroupAction(GroupChatViewModel groupChatViewModel, int i) {
        this.variant = i;
        this.viewModel = groupChatViewModel;
    }

    @Override
    public final Object invoke() {
        // Variants 0 and 1 both clear the search to null; any other variant launches
        // RefreshGroupData in the view model's scope.
        switch (this.variant) {
            case 0:
                this.viewModel.mutableSearch.i(null);
                return K3.C_2.a;
            case 1:
                this.viewModel.mutableSearch.i(null);
                return K3.C_2.a;
            default:
                GroupChatViewModel groupChatViewModel = this.viewModel;
                i4.x_2.s(androidx.lifecycle.H.k(groupChatViewModel), null, null, new RefreshGroupData(groupChatViewModel, null), 3);
                return K3.C_2.a;
        }
    }
}
