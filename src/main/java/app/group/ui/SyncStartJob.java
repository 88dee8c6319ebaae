/*
 * Coroutine body for FriendViewModel. It first calls SyncLauncher.start with the Application from
 * friendViewModel.e(). It then hands a new InitFriendListAction for the same view model to
 * i4.x_2.s. Each run does both steps in that order and returns Unit without suspending.
 */
package app.group.ui;

import android.app.Application;

import app.friend.FriendViewModel;
import app.friend.InitFriendListAction;
import app.sync2.SyncLauncher;
import com.sybeto.app.service.SyncService;

public final class SyncStartJob extends Q3.i_2 implements X3.e_2 {
    public final FriendViewModel $viewModel;

    public SyncStartJob(FriendViewModel friendViewModel, O3.d_2 continuation) {
        super(2, continuation);
        this.$viewModel = friendViewModel;
    }

    @Override
    public final O3.d_2 create(Object obj, O3.d_2 continuation) {
        return new SyncStartJob(this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SyncStartJob) create((i4.v_2) obj, (O3.d_2) obj2)).invokeSuspend(K3.C_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        P3.a_2 coroutineSingletons = P3.a_2.COROUTINE_SUSPENDED;
        G4.l_2.j0(obj);
        FriendViewModel friendViewModel = this.$viewModel;
        SyncLauncher companion = SyncService.Companion;
        Application app2 = friendViewModel.e();
        // getClass() on SyncService.Companion throws if it is null, before the static start call
        // is made.
        companion.getClass();
        SyncLauncher.start(app2);
        i4.x_2.s(androidx.lifecycle.H.k(friendViewModel), null, null, new InitFriendListAction(friendViewModel, null), 3);
        return K3.C_2.a;
    }
}
