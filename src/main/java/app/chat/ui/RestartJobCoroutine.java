package app.chat.ui;

/**
 * Tracks the last requested target on the view model, so a repeated request with the same value is
 * a no-op.
 */
public final class RestartJobCoroutine extends Q3.i_2 implements X3.e_2 {
  public final PrivateChatViewModel holder;
  public final int target;

  public RestartJobCoroutine(PrivateChatViewModel holder, int target, O3.d_2 continuation) {
    super(2, continuation);
    this.holder = holder;
    this.target = target;
  }

  @Override
  public final O3.d_2 create(Object obj, O3.d_2 continuation) {
    return new RestartJobCoroutine(this.holder, this.target, continuation);
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    RestartJobCoroutine coroutine = (RestartJobCoroutine) create((i4.v_2) obj, (O3.d_2) obj2);
    K3.C_2 unit = K3.C_2.a;
    coroutine.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    P3.a_2 coroutineSingletons = P3.a_2.COROUTINE_SUSPENDED;
    G4.l_2.j0(obj);
    PrivateChatViewModel privateChatViewModel = this.holder;
    int current = privateChatViewModel.activeUploads;
    int target = this.target;
    // cancel the previous job and start a new one only when the value changes
    if (current != target) {
      // The new target is stored before the old job is cancelled. For example, going from 0 to 5
      // stores 5, cancels any running job and launches PeerLoadJob with 5. Going from 2 to 2 does
      // nothing.
      privateChatViewModel.activeUploads = target;
      i4.f0_2 job = privateChatViewModel.uploadJob;
      // On the first run there is no job yet, so nothing is cancelled.
      if (job != null) {
        job.a(null);
      }
      privateChatViewModel.uploadJob = i4.x_2.s(androidx.lifecycle.H.k(privateChatViewModel), null, null, new PeerLoadJob(privateChatViewModel, target, null), 3);
    }
    return K3.C_2.a;
  }
}
