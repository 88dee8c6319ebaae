/*
 * Coroutine body that moves a GroupChatViewModel to a new page value. When $filter differs from
 * currentPage, it stores the new value. It then calls a(null) on the previous job if there is one,
 * and stores the value returned by i4.x_2.s for a new LoadGroupJob in job. create builds a copy
 * bound to a fresh continuation, and invoke runs that copy at once.
 */
package app.group.ui;

public final class ChatFilterUpdate extends Q3.i_2 implements X3.e_2 {
    public final GroupChatViewModel $viewModel;
    public final int $filter;

    public ChatFilterUpdate(GroupChatViewModel groupChatViewModel, int i, O3.d_2 continuation) {
        super(2, continuation);
        this.$viewModel = groupChatViewModel;
        this.$filter = i;
    }

    @Override
    public final O3.d_2 create(Object obj, O3.d_2 continuation) {
        return new ChatFilterUpdate(this.$viewModel, this.$filter, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ChatFilterUpdate) create((i4.v_2) obj, (O3.d_2) obj2)).invokeSuspend(K3.C_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        P3.a_2 coroutineSingletons = P3.a_2.COROUTINE_SUSPENDED;
        G4.l_2.j0(obj);
        GroupChatViewModel groupChatViewModel = this.$viewModel;
        // Asking for the current page again is a no-op: currentPage 2 with $filter 2 leaves job
        // and its running loader as they are.
        if (groupChatViewModel.currentPage != this.$filter) {
            groupChatViewModel.currentPage = this.$filter;
            i4.f0_2 job = groupChatViewModel.job;
            if (job != null) {
                job.a(null);
            }
            this.$viewModel.job = i4.x_2.s(androidx.lifecycle.H.k(this.$viewModel), null, null, new LoadGroupJob(this.$viewModel, this.$filter, null), 3);
        }
        return K3.C_2.a;
    }
}
