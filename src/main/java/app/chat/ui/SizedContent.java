/*
 * Calls one of two composable spacer helpers with two stored floats: variant 0 picks
 * SpacerWithDivider and any other picks LabelSpacer, both receiving the stored flags with bit 0
 * set through O.d_2.X.
 */
package app.chat.ui;

import app.ui.compose.ComposeHelpers;

public final class SizedContent implements X3.e_2 {
  public final int variant;
  public final float first;
  public final float second;
  public final int changedFlags;

  public SizedContent(float first, float second, int changedFlags, int variant) {
    this.variant = variant;
    this.first = first;
    this.second = second;
    this.changedFlags = changedFlags;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    int variant = this.variant;
    O.p_2 composer = (O.p_2) obj;
    ((Integer) obj2).intValue();
    switch (variant) {
      case 0:
        int updateChangedFlags = O.d_2.X(this.changedFlags | 1);
        ComposeHelpers.SpacerWithDivider(this.first, this.second, composer, updateChangedFlags);
        return K3.C_2.a;
      default:
        int updateChangedFlags2 = O.d_2.X(this.changedFlags | 1);
        ComposeHelpers.LabelSpacer(this.first, this.second, composer, updateChangedFlags2);
        return K3.C_2.a;
    }
  }
}
