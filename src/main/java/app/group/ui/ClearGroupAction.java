/*
 * Adapts a GroupChatViewModel to a no-argument Kotlin function returning Unit, picking which view
 * model method runs from the variant fixed at construction.
 */
package app.group.ui;

public final class ClearGroupAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int variant;
    public final GroupChatViewModel viewModel;

    public ClearGroupAction(GroupChatViewModel groupChatViewModel, int i) {
        this.variant = i;
        this.viewModel = groupChatViewModel;
    }

    @Override
    public final kotlin.Unit invoke() {
        // Variants 0 and 1 both clear the error to null; any other variant launches
        // RefreshGroupData in the view model's scope.
        switch (this.variant) {
            case 0:
                this.viewModel.clearError();
                return kotlin.Unit.INSTANCE;
            case 1:
                this.viewModel.clearError();
                return kotlin.Unit.INSTANCE;
            // Every variant other than 0 or 1, negatives included, lands here and calls
            // clearHistory on the same view model instead of clearError.
            default:
                GroupChatViewModel groupChatViewModel = this.viewModel;
                groupChatViewModel.clearHistory();
                return kotlin.Unit.INSTANCE;
        }
    }
}
