package app.chat.ui;

import com.sybeto.app.data.db.MessageEntity;

import java.util.List;

public final class NotifyUnreadCoroutine extends Q3.i_2 implements X3.e_2 {
  public final PrivateChatViewModel holder;
  public final O.a0_2 messages;

  public NotifyUnreadCoroutine(PrivateChatViewModel holder, O.a0_2 messages, O3.d_2 continuation) {
    super(2, continuation);
    this.holder = holder;
    this.messages = messages;
  }

  @Override
  public final O3.d_2 create(Object obj, O3.d_2 continuation) {
    return new NotifyUnreadCoroutine(this.holder, this.messages, continuation);
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    NotifyUnreadCoroutine coroutine = (NotifyUnreadCoroutine) create((i4.v_2) obj, (O3.d_2) obj2);
    K3.C_2 unit = K3.C_2.a;
    coroutine.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    P3.a_2 coroutineSingletons = P3.a_2.COROUTINE_SUSPENDED;
    G4.l_2.j0(obj);
    // A null result from u0 means there is nothing to react to.
    MessageEntity messageEntity = (MessageEntity) L3.l_2.u0((List) this.messages.getValue());
    // only react when the newest message came from the other side
    if (messageEntity != null && !messageEntity.getFromMe()) {
      PrivateChatViewModel privateChatViewModel = this.holder;
      int current = privateChatViewModel.activeUploads;
      // The count is read once and handed to DeferredCheckTask as it was at that moment. A count
      // of zero or less launches nothing.
      if (current > 0) {
        i4.x_2.s(androidx.lifecycle.H.k(privateChatViewModel), null, null, new DeferredCheckTask(privateChatViewModel, current, null), 3);
      }
    }
    return K3.C_2.a;
  }
}
