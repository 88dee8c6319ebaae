package app.chat.ui;

import app.ui.compose.ComposeHelpers;

/**
 * Variant 0 selects SpacerWithDivider. Every other value falls through to LabelSpacer.
 */
public final class SizedContent implements kotlin.jvm.functions.Function2 {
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
    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
    ((Integer) obj2).intValue();
    switch (variant) {
      case 0:
        int updateChangedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        ComposeHelpers.SpacerWithDivider(this.first, this.second, composer, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
      default:
        int updateChangedFlags2 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        ComposeHelpers.LabelSpacer(this.first, this.second, composer, updateChangedFlags2);
        return kotlin.Unit.INSTANCE;
    }
  }
}
