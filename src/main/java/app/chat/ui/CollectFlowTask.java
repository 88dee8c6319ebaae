/*
 * Hands the stored onLongPress and onTap handlers, wrapped in LongPressCallback and TapCallback,
 * to s.g1_2.d together with the scope received in create, and waits on that call. The block
 * suspends at most once, at that call, and returns Unit after it completes or after resumption.
 */
package app.chat.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CollectFlowTask extends SuspendLambda implements Function2 {
    public int label;
    /**
     * Set only by create from its first argument and cast in state 0, so invokeSuspend relies on
     * running on an instance that create returned.
     */
    public Object scope;
    public final Function1 onLongPress;
    public final O.a0_2 state;
    public final Function0 onTap;

    public CollectFlowTask(Function1 onLongPress, O.a0_2 state, Function0 onTap, Continuation completion) {
        super(2, completion);
        this.onLongPress = onLongPress;
        this.state = state;
        this.onTap = onTap;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        CollectFlowTask collectFlowTask = new CollectFlowTask(this.onLongPress, this.state, this.onTap, completion);
        collectFlowTask.scope = obj;
        return collectFlowTask;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((CollectFlowTask) create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int i = this.label;
        if (i != 0) {
            if (i != 1) {
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
            // Resuming after the call only rethrows a failure; no work remains.
            ResultKt.throwOnFailure(result);
        } else {
            ResultKt.throwOnFailure(result);
            app.task.C_2 pointerScope = (app.task.C_2) this.scope;
            LongPressCallback longPressCallback = new LongPressCallback(this.onLongPress, this.state, 1);
            TapCallback tapCallback = new TapCallback(this.onTap, 0);
            // Set before the call so that a suspension resumes in the label 1 branch instead of
            // starting detection again.
            this.label = 1;
            // Tap detection with long-press and tap handlers; the other handlers keep their defaults.
            if (s.g1_2.d(pointerScope, null, longPressCallback, null, tapCallback, this, 5) == coroutine_suspended) {
                return coroutine_suspended;
            }
        }
        return Unit.INSTANCE;
    }
}
