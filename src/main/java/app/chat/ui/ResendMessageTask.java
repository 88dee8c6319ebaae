/*
 * Runs a PendingMessageSender for the message's local id from a one-argument suspend block. Its
 * Boolean result decides the only visible effect: false puts a fixed failure text into
 * progressLabel, and true leaves the label untouched. The block suspends at most once, and the
 * direct and resumed paths reach the same check.
 */
package app.chat.ui;

import repository.ChatRepository;
import app.sync.PendingMessageSender;
import com.sybeto.app.data.db.MessageEntity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

/**
 * Resends one pending message by its local id. Only a failure is reported.
 */
public final class ResendMessageTask extends SuspendLambda implements Function1<Object, Object> {
    public int label;
    public final MediaSendViewModel viewModel;
    public final MessageEntity message;

    public ResendMessageTask(MediaSendViewModel viewModel, MessageEntity message, Continuation continuation) {
        super(1, continuation);
        this.viewModel = viewModel;
        this.message = message;
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((ResendMessageTask) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new ResendMessageTask(this.viewModel, this.message, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int i = this.label;
        MediaSendViewModel mediaSendViewModel = this.viewModel;
        if (i != 0) {
            if (i == 1) {
                ResultKt.throwOnFailure(obj);
            } else {
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
        } else {
            ResultKt.throwOnFailure(obj);
            long localId = this.message.getLocalId();
            // Set before the send so that a suspension resumes in the label 1 branch rather than
            // sending again.
            this.label = 1;
            ChatRepository messagesRepository = mediaSendViewModel.repository;
            // The sender is built from the repository and the id. Its invoke result is either the
            // Boolean outcome or the suspension marker.
            obj = new PendingMessageSender(messagesRepository, localId).invoke(this);
            if (obj == coroutine_suspended) {
                return coroutine_suspended;
            }
        }
        // A thrown failure escapes before this point and sets no label. A non-Boolean result would
        // throw ClassCastException here.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        if (!booleanValue) {
            mediaSendViewModel.progressLabel.setValue("重发失败");
        }
        return Unit.INSTANCE;
    }
}
