/*
 * Suspend lambda that runs onShow once if the visible state is true at the moment it runs, and
 * otherwise does nothing. invoke makes a fresh copy through create and runs its body immediately;
 * the body never suspends.
 */
package app.profile;

import app.chat.ui2.ChatComposeUtilsKt;
import base.Unit;
import coroutine.Continuation;
import functions.Action;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import runtime.MutableState;
import scope.CoroutineScope;
import suspending.SuspendLambda;

public final class VisibilityCoroutine extends SuspendLambda implements Function2 {
    public final Action onShow;
    public final MutableState visible;

    public VisibilityCoroutine(Action onShow, MutableState visible, Continuation continuation) {
        super(2, continuation);
        this.onShow = onShow;
        this.visible = visible;
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        MutableState mutableState = this.visible;
        return new VisibilityCoroutine(this.onShow, mutableState, continuation);
    }

    @Override
    public final Object invoke(Object o, Object object) {
        CoroutineScope coroutineScope = (CoroutineScope)o;
        VisibilityCoroutine visibilityCoroutine = (VisibilityCoroutine) this.create(coroutineScope, (Continuation)object);
        Unit unit = Unit.INSTANCE;
        visibilityCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ChatComposeUtilsKt.throwIfFailure(object);
        // Unboxing throws NullPointerException if the state holds null and ClassCastException if
        // it holds a non-Boolean. The value is read only once, so a later change to true does not
        // trigger onShow.
        boolean isVisible = (Boolean)this.visible.getValue();
        if (isVisible) {
            this.onShow.invoke();
        }
        return Unit.INSTANCE;
    }
}
