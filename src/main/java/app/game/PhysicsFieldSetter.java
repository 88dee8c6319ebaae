/*
 * Setter callback for owner.stats: kind 0 unboxes an Integer into sequence, while kind 1 and any
 * other kind unbox a Boolean into paused. A value of the other boxed type throws
 * ClassCastException.
 */
package app.game;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class PhysicsFieldSetter implements Function1<Object, Unit> {
  public final int kind;
  public final GameViewModel owner;

  public PhysicsFieldSetter(GameViewModel owner, int kind) {
    this.kind = kind;
    this.owner = owner;
  }

  @Override
  public final Unit invoke(Object value) {
    switch (kind) {
      case 0:
        int val0 = ((Integer) value).intValue();
        owner.stats.sequence = val0;
        return Unit.INSTANCE;
      default:
      case 1:
        boolean val1 = ((Boolean) value).booleanValue();
        owner.stats.paused = val1;
        return Unit.INSTANCE;
    }
  }
}
