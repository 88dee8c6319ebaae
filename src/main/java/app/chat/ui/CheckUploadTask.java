/*
 * Runs a CheckUploadRun for the given media type on the IO dispatcher. When that run yields false,
 * a localized error text is posted into the view model's errorMessage. The state machine suspends
 * at most once, at withContext: label 0 starts the work and label 1 resumes with the Boolean
 * result. Both paths reach the same result check, so an immediate finish behaves like a resumed
 * one.
 */
package app.chat.ui;

import app.chat.data.CheckUploadRun;
import repository.ChatRepository;
import app.chat.i18n.Localization;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

public final class CheckUploadTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final MediaSendViewModel viewModel;
    public final int mediaType;

    public CheckUploadTask(MediaSendViewModel viewModel, int mediaType, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.mediaType = mediaType;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CheckUploadTask(this.viewModel, this.mediaType, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((CheckUploadTask) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object execute;
        MediaSendViewModel mediaSendViewModel = this.viewModel;
        Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int i = this.label;
        if (i == 0) {
            ResultKt.throwOnFailure(obj);
            ChatRepository messagesRepository = mediaSendViewModel.repository;
            int type = this.mediaType;
            this.label = 1;
            // label is set first so that a suspended run resumes in the i == 1 branch rather than
            // starting the check again.
            execute = BuildersKt.withContext(Dispatchers.getIO(), new CheckUploadRun(messagesRepository, type, null), this);
            if (execute == coroutine_suspended) {
                return coroutine_suspended;
            }
        } else if (i == 1) {
            ResultKt.throwOnFailure(obj);
            // The resumed value is the Boolean from CheckUploadRun. A failure from that run is
            // rethrown by throwOnFailure, and no error text is posted.
            execute = obj;
        } else {
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // True leaves the notice unchanged. Only false posts the "media.upload_failed"
        // text.
        if (!((Boolean) execute).booleanValue()) {
            String localize = Localization.localize("media.upload_failed");
            // Setting the flow replaces any earlier error text. A non-Boolean result would already
            // have thrown ClassCastException at the cast.
            mediaSendViewModel.errorMessage.setValue(localize);
        }
        return Unit.INSTANCE;
    }
}
