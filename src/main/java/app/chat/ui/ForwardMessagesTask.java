/*
 * Passes the local ids and targets to a ForwardMessagesRun on the IO dispatcher while
 * progressLabelState holds a fixed in-progress text. The result count chooses a success or a
 * failure text for progressLabel. If the run throws, the exception's message, or the failure text,
 * is shown instead. Afterwards progressLabelState is cleared to null, selectedMessages is emptied
 * and selectionMode is set false. An exception escapes only if posting the error text itself
 * throws.
 */
package app.chat.ui;

import app.chat.data.ForwardMessagesRun;
import repository.ChatRepository;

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

public final class ForwardMessagesTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final MediaSendViewModel viewModel;
    public final List<Long> localIds;
    public final List targets;

    public ForwardMessagesTask(MediaSendViewModel viewModel, List<Long> localIds, List targets, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.localIds = localIds;
        this.targets = targets;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ForwardMessagesTask(this.viewModel, this.localIds, this.targets, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((ForwardMessagesTask) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object coroutine_suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        int i = this.label;
        MediaSendViewModel viewModel = this.viewModel;
        Object forwardMessages = obj;
        // Holds an exception caught from the run so that the reset at the end still happens.
        Throwable failure = null;
        if (i != 0) {
            if (i != 1) {
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
        } else {
            ResultKt.throwOnFailure(obj);
            // Set only in state 0, so resuming does not post the in-progress text again.
            viewModel.progressLabelState.setValue("正在转发…");
        }
        try {
            if (i != 0) {
                // On resumption obj carries the run's count or its failure. A failure rethrown
                // here is caught below, the same way as a direct one.
                ResultKt.throwOnFailure(obj);
            } else {
                ChatRepository messagesRepository = viewModel.repository;
                List<Long> ids = this.localIds;
                List forwardTargets = this.targets;
                this.label = 1;
                forwardMessages = BuildersKt.withContext(Dispatchers.getIO(), new ForwardMessagesRun(ids, forwardTargets, messagesRepository, null), this);
                if (forwardMessages == coroutine_suspended) {
                    return coroutine_suspended;
                }
            }
            // A count above zero shows the success text, and zero or below shows the failure text.
            // For example, 3 gives success and 0 gives failure.
            viewModel.progressLabel.setValue(((Number) forwardMessages).intValue() > 0 ? "已转发" : "转发失败");
        } catch (Throwable e) {
            // Catches every Throwable, cancellation included, so the message path below handles it
            // and the method returns Unit.
            failure = e;
        }
        if (failure != null) {
            try {
                String message = failure.getMessage();
                // A null message falls back to the fixed failure text.
                viewModel.progressLabel.setValue(message != null ? message : "转发失败");
            } catch (Throwable e) {
                // Runs the same reset as the normal exit before the exception escapes, so the view
                // model ends in the same state either way.
                viewModel.progressLabelState.setValue(null);
                viewModel.selectedMessages.setValue(CollectionsKt.emptyList());
                viewModel.selectionMode.setValue(Boolean.FALSE);
                throw e;
            }
        }
        viewModel.progressLabelState.setValue(null);
        viewModel.selectedMessages.setValue(CollectionsKt.emptyList());
        viewModel.selectionMode.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
