/*
 * Coroutine body that checks the newest message in a state list. If that message came from the
 * peer while uploads are counted as active, it launches a DeferredCheckTask with that count on the
 * view model's scope. create copies the captured view model and state into a fresh instance for
 * each continuation. invoke builds one and runs it straight to completion with Unit, since the
 * body never suspends.
 */
package app.chat.ui;

import com.sybeto.app.data.db.MessageEntity;

import java.util.List;

public final class NotifyUnreadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
  public final MediaSendViewModel holder;
  public final androidx.compose.runtime.MutableState messages;

  public NotifyUnreadCoroutine(MediaSendViewModel holder, androidx.compose.runtime.MutableState messages, kotlin.coroutines.Continuation continuation) {
    super(2, continuation);
    this.holder = holder;
    this.messages = messages;
  }

  @Override
  public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
    return new NotifyUnreadCoroutine(this.holder, this.messages, continuation);
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    NotifyUnreadCoroutine coroutine = (NotifyUnreadCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
    kotlin.Unit unit = kotlin.Unit.INSTANCE;
    coroutine.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    Object coroutineSingletons = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
    kotlin.ResultKt.throwOnFailure(obj);
    // lastOrNull gives null for an empty list, so no messages means no check.
    MessageEntity messageEntity = (MessageEntity) kotlin.collections.CollectionsKt.lastOrNull((List) this.messages.getValue());
    // only react when the newest message came from the other side
    if (messageEntity != null && !messageEntity.getFromMe()) {
      MediaSendViewModel privateChatViewModel = this.holder;
      int current = privateChatViewModel.getActiveUploads();
      // Only a positive count starts a task; with 3 active uploads DeferredCheckTask receives 3,
      // and with 0 nothing is launched.
      if (current > 0) {
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(privateChatViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new DeferredCheckTask(privateChatViewModel, current, null));
      }
    }
    return kotlin.Unit.INSTANCE;
  }
}
