/*
 * Runs the stored action and then hands the stored ImageSource to the callback, in that order; if
 * the action throws, the callback does not run.
 */
package app.chat.ui;

public final class SequenceAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
  public final kotlin.jvm.functions.Function0 action;
  public final kotlin.jvm.functions.Function1 callback;
  public final ImageSource value;

  public SequenceAction(kotlin.jvm.functions.Function0 action, kotlin.jvm.functions.Function1 callback, ImageSource value) {
    this.action = action;
    this.callback = callback;
    this.value = value;
  }

  @Override
  public final kotlin.Unit invoke() {
    this.action.invoke();
    this.callback.invoke(this.value);
    return kotlin.Unit.INSTANCE;
  }
}
