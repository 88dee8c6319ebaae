/*
 * Deferred call to RoomScreenKt.RoomContent: the constructor captures every argument except the
 * composer. invoke supplies the p_2 passed as its first argument and returns C_2.a.
 */
package app.game;

import K3.C_2;

import O.p_2;
import O.d_2;

import X3.a_2;
import X3.c_2;
import X3.e_2;

public final class GameButtonLambda implements e_2 {
  public final a_2 leading;
  public final boolean enabled;
  public final String label;
  public final c_2 onSelect;
  public final boolean selected;
  public final a_2 icon;
  public final a_2 secondaryIcon;
  public final a_2 trailingIcon;
  public final int changedFlags;

  public GameButtonLambda(a_2 leading, boolean enabled, String label, c_2 onSelect, boolean selected, a_2 icon, a_2 secondaryIcon, a_2 trailingIcon, int changedFlags) {
    this.leading = leading;
    this.enabled = enabled;
    this.label = label;
    this.onSelect = onSelect;
    this.selected = selected;
    this.icon = icon;
    this.secondaryIcon = secondaryIcon;
    this.trailingIcon = trailingIcon;
    this.changedFlags = changedFlags;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    p_2 composer = (p_2) composerArg;
    int ignored = ((Integer) changedArg).intValue();
    // Bit 0 is OR-ed into the captured changedFlags before they go through d_2.X; for example, 4
    // becomes 5.
    RoomScreenKt.RoomContent(leading, enabled, label, onSelect, selected, icon, secondaryIcon, trailingIcon, composer, d_2.X(changedFlags | 1));
    return C_2.a;
  }
}
