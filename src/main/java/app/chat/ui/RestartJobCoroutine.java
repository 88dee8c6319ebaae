/*
 * Coroutine body that sets the view model's active upload count to a target and replaces the
 * stored upload job with a new PeerLoadJob for that target. As with the other suspend lambdas
 * here, invoke creates a fresh copy and runs the body synchronously with Unit.
 */
package app.chat.ui;

public final class RestartJobCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
  public final MediaSendViewModel holder;
  public final int target;

  public RestartJobCoroutine(MediaSendViewModel holder, int target, kotlin.coroutines.Continuation continuation) {
    super(2, continuation);
    this.holder = holder;
    this.target = target;
  }

  @Override
  public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
    return new RestartJobCoroutine(this.holder, this.target, continuation);
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    RestartJobCoroutine coroutine = (RestartJobCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
    kotlin.Unit unit = kotlin.Unit.INSTANCE;
    coroutine.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    Object coroutineSingletons = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
    kotlin.ResultKt.throwOnFailure(obj);
    MediaSendViewModel privateChatViewModel = this.holder;
    int current = privateChatViewModel.getActiveUploads();
    int target = this.target;
    // cancel the previous job and start a new one only when the value changes
    if (current != target) {
      // The count is written before the old job is cancelled and the new one launched; for count 2
      // and target 5, the count becomes 5, the old job is cancelled, and PeerLoadJob starts with
      // 5.
      privateChatViewModel.setActiveUploads(target);
      kotlinx.coroutines.Job job = privateChatViewModel.getUploadJob();
      // A null job is skipped, and only the new one is stored.
      if (job != null) {
        job.cancel(null);
      }
      privateChatViewModel.setUploadJob(kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(privateChatViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PeerLoadJob(privateChatViewModel, target, null)));
    }
    return kotlin.Unit.INSTANCE;
  }
}
