package app.chat.ui;

/**
 * Each call to invoke builds a fresh copy through create and runs it at once. The body never
 * suspends, so it always returns Unit.
 */
public final class SetTrueCoroutine extends Q3.i_2 implements X3.e_2 {
  public final O.a0_2 targetVisible;

  public SetTrueCoroutine(O.a0_2 targetVisible, O3.d_2 continuation) {
    super(2, continuation);
    this.targetVisible = targetVisible;
  }

  @Override
  public final O3.d_2 create(Object obj, O3.d_2 continuation) {
    return new SetTrueCoroutine(this.targetVisible, continuation);
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    SetTrueCoroutine coroutine = (SetTrueCoroutine) create((i4.v_2) obj, (O3.d_2) obj2);
    K3.C_2 unit = K3.C_2.a;
    coroutine.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    P3.a_2 coroutineSingletons = P3.a_2.COROUTINE_SUSPENDED;
    G4.l_2.j0(obj);
    // The shared targetVisible state is the only thing carried between instances.
    this.targetVisible.setValue(Boolean.TRUE);
    return K3.C_2.a;
  }
}
