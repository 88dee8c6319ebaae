package app.chat.ui;

/**
 * Runs the action first, then hands the value to the callback. If the action throws, the callback
 * is not called.
 */
public final class SequenceAction implements X3.a_2 {
  public final X3.a_2 action;
  public final X3.c_2 callback;
  public final ImageSource value;

  public SequenceAction(X3.a_2 action, X3.c_2 callback, ImageSource value) {
    this.action = action;
    this.callback = callback;
    this.value = value;
  }

  @Override
  public final Object invoke() {
    this.action.invoke();
    this.callback.b(this.value);
    return K3.C_2.a;
  }
}
