/*
 * Coroutine body that takes one GroupMessageEntity from the list in $messagesState through
 * L3.l_2.u0. When that message is non-null and getFromMe is false, it hands a RetryMessageTask for
 * the view model's current groupId to i4.x_2.s. The body never suspends and always returns Unit.
 */
package app.group.ui;

import com.sybeto.app.data.db.GroupMessageEntity;

import java.util.List;

public final class UnreadCountReporter extends Q3.i_2 implements X3.e_2 {
    public final GroupChatViewModel2 $viewModel;
    public final O.a0_2 $messagesState;

    public UnreadCountReporter(GroupChatViewModel2 groupChatViewModel2, O.a0_2 mutableState, O3.d_2 continuation) {
        super(2, continuation);
        this.$messagesState = mutableState;
        this.$viewModel = groupChatViewModel2;
    }

    @Override
    public final O3.d_2 create(Object obj, O3.d_2 continuation) {
        return new UnreadCountReporter(this.$viewModel, this.$messagesState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UnreadCountReporter) create((i4.v_2) obj, (O3.d_2) obj2)).invokeSuspend(K3.C_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        P3.a_2 coroutineSingletons = P3.a_2.COROUTINE_SUSPENDED;
        G4.l_2.j0(obj);
        GroupMessageEntity groupMessageEntity = (GroupMessageEntity) L3.l_2.u0((List) this.$messagesState.getValue());
        // A null entity, or one where getFromMe is true, ends the body without starting a task.
        if (groupMessageEntity != null && !groupMessageEntity.getFromMe()) {
            GroupChatViewModel2 groupChatViewModel2 = this.$viewModel;
            int groupId = groupChatViewModel2.groupId;
            // A groupId of 0 or below, such as 0 or -1, starts nothing.
            if (groupId > 0) {
                i4.x_2.s(androidx.lifecycle.H.k(groupChatViewModel2), null, null, new RetryMessageTask(this.$viewModel, groupId, null), 3);
            }
        }
        return K3.C_2.a;
    }
}
