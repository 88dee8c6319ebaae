/*
 * Zero-argument action that boxes the stored int and passes it to the stored one-argument
 * callback, returning Unit; both variants do the same, so for value 5 the callback gets Integer 5.
 */
package app.chat.ui;

public final class IntCallback implements kotlin.jvm.functions.Function0<kotlin.Unit> {
  public final int variant;
  public final kotlin.jvm.functions.Function1 callback;
  public final int value;

  public IntCallback(int value, int variant, kotlin.jvm.functions.Function1 callback) {
    this.variant = variant;
    this.callback = callback;
    this.value = value;
  }

  @Override
  public final kotlin.Unit invoke() {
    switch (this.variant) {
      case 0:
        Integer num = this.value;
        this.callback.invoke(num);
        return kotlin.Unit.INSTANCE;
      default:
        Integer num2 = this.value;
        this.callback.invoke(num2);
        return kotlin.Unit.INSTANCE;
    }
  }
}
