/*
 * Coroutine body that sets a captured state to true and finishes without suspending.
 */
package app.chat.ui;

public final class SetTrueCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
  public final androidx.compose.runtime.MutableState targetVisible;

  public SetTrueCoroutine(androidx.compose.runtime.MutableState targetVisible, kotlin.coroutines.Continuation continuation) {
    super(2, continuation);
    this.targetVisible = targetVisible;
  }

  @Override
  public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
    // Each continuation gets a new instance sharing the same state, so running it again just
    // writes true again.
    return new SetTrueCoroutine(this.targetVisible, continuation);
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    // The first argument must be a CoroutineScope or the cast throws; it is not otherwise used,
    // and the body's result is dropped in favour of Unit.
    SetTrueCoroutine coroutine = (SetTrueCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
    kotlin.Unit unit = kotlin.Unit.INSTANCE;
    coroutine.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    Object coroutineSingletons = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
    kotlin.ResultKt.throwOnFailure(obj);
    this.targetVisible.setValue(Boolean.TRUE);
    return kotlin.Unit.INSTANCE;
  }
}
