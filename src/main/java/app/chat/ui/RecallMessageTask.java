/*
 * Calls recallPrivateMessage with the message's local id from a two-argument suspend block and
 * turns the returned Pair into one text in progressLabel. The pair's first value is read as the
 * success flag and its second as an optional error text. The block suspends at most once, at the
 * recall call, and the immediate and resumed paths reach the same label update.
 */
package app.chat.ui;

import app.sync.RecallPrivateMessageKt;
import repository.ChatRepository;
import com.sybeto.app.data.db.MessageEntity;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Recalls one message by its local id and shows the outcome in the progress label.
 */
public final class RecallMessageTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final MediaSendViewModel viewModel;
    /**
     * Only its local id is read, once, in state 0.
     */
    public final MessageEntity message;

    public RecallMessageTask(MediaSendViewModel viewModel, MessageEntity message, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.message = message;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RecallMessageTask(this.viewModel, this.message, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((RecallMessageTask) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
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
            // Set before the call so that a suspended recall resumes in the label 1 branch instead
            // of recalling again.
            this.label = 1;
            ChatRepository messagesRepository = mediaSendViewModel.repository;
            obj = RecallPrivateMessageKt.recallPrivateMessage(messagesRepository, localId, this);
            if (obj == coroutine_suspended) {
                return coroutine_suspended;
            }
        }
        Pair pair = (Pair) obj;
        boolean recalled = ((Boolean) pair.getFirst()).booleanValue();
        String error = (String) pair.getSecond();
        // Success shows the fixed recalled text and ignores any error. Failure shows the pair's
        // error text, or a fixed failure text when that is null. For example, (true, x) gives the
        // recalled text, (false, null) gives the fixed failure text, and (false, text) shows text.
        // A resumed failure was rethrown earlier and sets no label.
        String text = recalled ? "已撤回" : error == null ? "撤回失败" : error;
        mediaSendViewModel.progressLabel.setValue(text);
        return Unit.INSTANCE;
    }
}
