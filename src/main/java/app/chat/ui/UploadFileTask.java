/*
 * Calls the view model's prepareAndUpload for the stored Uri with type file and the flag true, and
 * returns its result as the block's own result. The block suspends at most once, at that call.
 * Label 0 starts it, and label 1 rethrows a failure or passes the value through.
 */
package app.chat.ui;

import android.net.Uri;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class UploadFileTask extends SuspendLambda implements Function1<Object, Object> {
    /**
     * 0 before prepareAndUpload is called, 1 while it is pending. Any other value makes
     * invokeSuspend throw.
     */
    public int label;
    public final MediaSendViewModel viewModel;
    public final Uri uri;

    public UploadFileTask(MediaSendViewModel viewModel, Uri uri, Continuation continuation) {
        super(1, continuation);
        this.viewModel = viewModel;
        this.uri = uri;
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((UploadFileTask) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new UploadFileTask(this.viewModel, this.uri, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int i = this.label;
        if (i == 0) {
            ResultKt.throwOnFailure(obj);
            // Set before the call so that a resumed call returns its value instead of starting a
            // second upload.
            this.label = 1;
            obj = this.viewModel.prepareAndUpload(this.uri, "file", true, this);
            if (obj == coroutine_suspended) {
                return coroutine_suspended;
            }
        } else if (i != 1) {
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        } else {
            ResultKt.throwOnFailure(obj);
        }
        return obj;
    }
}
