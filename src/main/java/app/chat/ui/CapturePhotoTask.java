/*
 * Runs as a one-argument suspend block that suspends at most once. Label 0 checks the file and
 * starts the upload, and label 1 resumes with the upload's result.
 */
package app.chat.ui;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

/**
 * Checks the captured photo file, then uploads and sends it as an image. The send result is
 * returned to the caller.
 */
public final class CapturePhotoTask extends SuspendLambda implements Function1<Object, Object> {
    /**
     * Resume point of the state machine: 0 before the upload starts, 1 while it is pending. Any
     * other value makes invokeSuspend throw.
     */
    public int label;
    public final File photoFile;
    public final MediaSendViewModel viewModel;

    public CapturePhotoTask(File photoFile, MediaSendViewModel viewModel, Continuation continuation) {
        super(1, continuation);
        this.photoFile = photoFile;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((CapturePhotoTask) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new CapturePhotoTask(this.photoFile, this.viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int i = this.label;
        if (i == 0) {
            ResultKt.throwOnFailure(obj);
            File file = this.photoFile;
            // A missing file or a zero-byte file throws with a fixed message before any upload is
            // attempted.
            if (!file.exists() || file.length() <= 0) {
                throw new IllegalStateException("拍照失败");
            }
            // Set before the call so that a suspended upload resumes in the branch that only
            // checks its result, instead of uploading again.
            this.label = 1;
            MediaSendViewModel mediaSendViewModel = this.viewModel;
            obj = mediaSendViewModel.uploadFile(file, "image", (kotlin.jvm.functions.Function1) new EventDispatchLambda(mediaSendViewModel, 5), this);
            if (obj == coroutine_suspended) {
                return coroutine_suspended;
            }
        } else if (i != 1) {
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        } else {
            // On resumption obj holds the upload result, and a failed upload is rethrown here.
            ResultKt.throwOnFailure(obj);
        }
        return obj;
    }
}
