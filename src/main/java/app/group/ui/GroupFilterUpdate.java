/*
 * Coroutine body that points a GroupChatViewModel2 at a new group id. When $filter differs from
 * groupId, it stores the id. It then calls a(null) on the previous sendJob if there is one, and
 * saves the value returned by i4.x_2.s for a new ObserveAllJob in sendJob. Passing the same id
 * twice does nothing, so the current observer keeps running.
 */
package app.group.ui;

public final class GroupFilterUpdate extends Q3.i_2 implements X3.e_2 {
    public final GroupChatViewModel2 $viewModel;
    public final int $filter;

    public GroupFilterUpdate(GroupChatViewModel2 groupChatViewModel2, int i, O3.d_2 continuation) {
        super(2, continuation);
        this.$viewModel = groupChatViewModel2;
        this.$filter = i;
    }

    @Override
    public final O3.d_2 create(Object obj, O3.d_2 continuation) {
        return new GroupFilterUpdate(this.$viewModel, this.$filter, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GroupFilterUpdate) create((i4.v_2) obj, (O3.d_2) obj2)).invokeSuspend(K3.C_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        P3.a_2 coroutineSingletons = P3.a_2.COROUTINE_SUSPENDED;
        G4.l_2.j0(obj);
        GroupChatViewModel2 groupChatViewModel2 = this.$viewModel;
        if (groupChatViewModel2.groupId != this.$filter) {
            groupChatViewModel2.groupId = this.$filter;
            // sendJob is null until the first switch, hence the null check.
            i4.f0_2 job = groupChatViewModel2.sendJob;
            if (job != null) {
                job.a(null);
            }
            this.$viewModel.sendJob = i4.x_2.s(androidx.lifecycle.H.k(this.$viewModel), null, null, new ObserveAllJob(this.$viewModel, this.$filter, null), 3);
        }
        return K3.C_2.a;
    }
}
