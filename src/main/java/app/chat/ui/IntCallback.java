package app.chat.ui;

/**
 * Both variants behave identically. The int is boxed to an Integer before it reaches the callback.
 */
public final class IntCallback implements X3.a_2 {
  public final int variant;
  public final X3.c_2 callback;
  public final int value;

  public IntCallback(int value, int variant, X3.c_2 callback) {
    this.variant = variant;
    this.callback = callback;
    this.value = value;
  }

  @Override
  public final Object invoke() {
    switch (this.variant) {
      case 0:
        Integer num = this.value;
        this.callback.b(num);
        return K3.C_2.a;
      default:
        Integer num2 = this.value;
        this.callback.b(num2);
        return K3.C_2.a;
    }
  }
}
