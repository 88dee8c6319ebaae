/*
 * Calls the repository's checkAndExecuteDeferredCheck with the stored execution id from a
 * two-argument suspend block, and ignores the value it returns. The state machine suspends at most
 * once: label 0 makes the call, label 1 only rethrows a failure from it, and both paths return
 * Unit.
 */
package app.chat.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DeferredCheckTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final MediaSendViewModel viewModel;
    /**
     * Handed unchanged to checkAndExecuteDeferredCheck; this class puts no range on it.
     */
    public final int executionId;

    public DeferredCheckTask(MediaSendViewModel viewModel, int executionId, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.executionId = executionId;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeferredCheckTask(this.viewModel, this.executionId, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((DeferredCheckTask) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int i = this.label;
        if (i == 0) {
            ResultKt.throwOnFailure(obj);
            MediaSendViewModel mediaSendViewModel = this.viewModel;
            // Set before the call so that a suspended call resumes in the label 1 branch instead
            // of repeating the call.
            this.label = 1;
            if (mediaSendViewModel.repository.checkAndExecuteDeferredCheck(this.executionId, this) == coroutine_suspended) {
                return coroutine_suspended;
            }
        } else if (i != 1) {
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        } else {
            // A failure from the suspended call is rethrown here and reaches the caller.
            ResultKt.throwOnFailure(obj);
        }
        return Unit.INSTANCE;
    }
}
