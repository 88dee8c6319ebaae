/*
 * Deferred call to RoomScreenKt.ActionButton with the modifier, weight and onChange callback
 * captured at construction. invoke takes the p_2 from its first argument, sets bit 0 of
 * changedFlags before passing it through d_2.X, and returns C_2.a.
 */
package app.game;

import K3.C_2;

import O.p_2;
import O.d_2;

import a0.q_2;

import X3.c_2;
import X3.e_2;

public final class GamePanelLambda implements e_2 {
  public final q_2 modifier;
  public final float weight;
  public final c_2 onChange;
  public final int changedFlags;

  public GamePanelLambda(q_2 modifier, float weight, c_2 onChange, int changedFlags) {
    this.modifier = modifier;
    this.weight = weight;
    this.onChange = onChange;
    this.changedFlags = changedFlags;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    p_2 composer = (p_2) composerArg;
    int ignored = ((Integer) changedArg).intValue();
    RoomScreenKt.ActionButton(modifier, weight, onChange, composer, d_2.X(changedFlags | 1));
    return C_2.a;
  }
}
