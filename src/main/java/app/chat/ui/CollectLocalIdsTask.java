/*
 * Maps a list of message entities to their local ids and runs a RecallPrivateMessageRun with them
 * on the IO dispatcher. It then resets the view model's selection state. The work suspends at most
 * once, at withContext, and both the immediate and the resumed path end in the same reset of
 * selectedMessages and multi-select mode.
 */
package app.chat.ui;

import repository.ChatRepository;
import app.chat.data.RecallPrivateMessageRun;
import com.sybeto.app.data.db.MessageEntity;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/** Runs the repository action for the local ids of the given messages, then clears the selection. */
public final class CollectLocalIdsTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final MediaSendViewModel viewModel;
    public final List<MessageEntity> messages;

    public CollectLocalIdsTask(MediaSendViewModel viewModel, List<MessageEntity> messages, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.messages = messages;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CollectLocalIdsTask(this.viewModel, this.messages, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((CollectLocalIdsTask) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int i = this.label;
        MediaSendViewModel viewModel = this.viewModel;
        if (i != 0) {
            if (i == 1) {
                ResultKt.throwOnFailure(obj);
            } else {
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
        } else {
            ResultKt.throwOnFailure(obj);
            ChatRepository messagesRepository = viewModel.repository;
            List<MessageEntity> list = this.messages;
            // Pre-sizes the id list to the input's size, or to 10 when the input is not a
            // Collection. An empty input gives an empty id list that is still passed on.
            ArrayList<Long> localIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (MessageEntity entity : list) {
                // Ids follow the input order, and duplicate entities give duplicate ids.
                localIds.add(entity.getLocalId());
            }
            this.label = 1;
            // label is set first so that a suspended run resumes in the label 1 branch. The run's
            // result value is not used.
            if (BuildersKt.withContext(Dispatchers.getIO(), new RecallPrivateMessageRun(messagesRepository, localIds, null), this) == coroutine_suspended) {
                return coroutine_suspended;
            }
        }
        // Reached only when the run did not throw. A failure rethrown by throwOnFailure skips this
        // reset and leaves the selection as it was.
        viewModel.selectedMessages.setValue(CollectionsKt.emptyList());
        viewModel.setMultiSelectMode(false);
        return Unit.INSTANCE;
    }
}
