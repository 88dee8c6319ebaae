/*
 * Suspend lambda that launches a data fetch for userId on the profile view model's scope and
 * finishes without waiting for it. invoke builds a fresh copy through create and runs that copy's
 * body at once, so each run works on its own instance.
 */
package app.profile;

import androidx.lifecycle.H;
import app.chat.ui2.ChatComposeUtilsKt;
import base.Unit;
import coroutine.Continuation;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import scope.BuildersKt;
import scope.CoroutineScope;
import suspending.SuspendLambda;

public final class ChatLaunchCoroutine extends SuspendLambda implements Function2 {
    public final ProfileViewModel host;
    public final int userId;

    public ChatLaunchCoroutine(ProfileViewModel host, int userId, Continuation continuation) {
        super(2, continuation);
        this.host = host;
        this.userId = userId;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        return new ChatLaunchCoroutine(this.host, this.userId, continuation);
    }

    @Override
    public final Object invoke(Object o, Object object) {
        CoroutineScope coroutineScope = (CoroutineScope)o;
        ChatLaunchCoroutine chatLaunchCoroutine = (ChatLaunchCoroutine) this.create(coroutineScope, (Continuation)object);
        Unit unit = Unit.INSTANCE;
        chatLaunchCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatComposeUtilsKt.throwIfFailure(object);
        ProfileViewModel viewModel = this.host;
        // The fetch runs as its own coroutine in the view model's scope, so this body never
        // suspends, returns Unit at once, and does not see whether the fetch succeeds.
        BuildersKt.launch(H.k(viewModel), null, null, new FetchDataJob(viewModel, this.userId, null), 3);
        return Unit.INSTANCE;
    }
}
