/*
 * Wraps ten different composable calls behind one two-argument callback. variant selects the
 * function, primary and secondary supply its two arguments, and changedFlags is passed on with bit
 * 0 set through O.d_2.X. Both constructors fill the same fields and differ only in parameter
 * order, the second typing primary as an action. The second argument must be a non-null Integer,
 * but its value is never used.
 */
package app.chat.ui;

import admin.AdminScreenKt;
import app.favorite.ui.FavoritesViewModel;
import app.preview.ChatUiKt;
import app.profile.ProfileViewModel;
import app.ui.compose.ComposeHelpers;
import com.sybeto.app.data.db.GroupRow;

import java.io.File;

public final class DispatchLambda2 implements X3.e_2 {
  public final int variant;
  public final Object primary;
  public final Object secondary;
  /**
   * Flags as stored; each case passes them on with bit 0 set, so 4 becomes 5 before O.d_2.X.
   */
  public final int changedFlags;

  /**
   * Use this constructor for variant 5 and the default case, where primary is cast to String
   * rather than to an action.
   */
  public DispatchLambda2(int changedFlags, int variant, Object primary, Object secondary) {
    this.variant = variant;
    this.primary = primary;
    this.secondary = secondary;
    this.changedFlags = changedFlags;
  }

  public DispatchLambda2(Object secondary, X3.a_2 primary, int changedFlags, int variant) {
    this.variant = variant;
    this.secondary = secondary;
    this.primary = primary;
    this.changedFlags = changedFlags;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    int variant = this.variant;
    O.p_2 composer = (O.p_2) obj;
    Integer changed = (Integer) obj2;
    switch (variant) {
      case 0:
        changed.intValue();
        int updateChangedFlags = O.d_2.X(this.changedFlags | 1);
        G4.l_2.b((X3.a_2) this.primary, (X3.c_2) this.secondary, composer, updateChangedFlags);
        return K3.C_2.a;
      case 1:
        changed.intValue();
        int updateChangedFlags2 = O.d_2.X(this.changedFlags | 1);
        // Case 1 needs secondary to be a File, case 2 takes it as any Object, and case 3 needs a
        // layout b_2 value; a wrong type throws ClassCastException.
        MessageBubbleKt.videoPlayer((File) this.secondary, (X3.a_2) this.primary, composer, updateChangedFlags2);
        return K3.C_2.a;
      case 2:
        changed.intValue();
        int updateChangedFlags3 = O.d_2.X(this.changedFlags | 1);
        MessageBubbleKt.mediaPreview(this.secondary, (X3.a_2) this.primary, composer, updateChangedFlags3);
        return K3.C_2.a;
      case 3:
        changed.intValue();
        int updateChangedFlags4 = O.d_2.X(this.changedFlags | 1);
        MessageBubbleKt.closeButton((androidx.compose.foundation.layout.b_2) this.secondary, (X3.a_2) this.primary, composer, updateChangedFlags4);
        return K3.C_2.a;
      case 4:
        changed.getClass();
        int updateChangedFlags5 = O.d_2.X(this.changedFlags | 1);
        W.a_2 content = (W.a_2) this.secondary;
        MessageBubbleKt.dismissableDialog((X3.a_2) this.primary, content, composer, updateChangedFlags5);
        return K3.C_2.a;
      case 5:
        changed.getClass();
        int updateChangedFlags6 = O.d_2.X(this.changedFlags | 1);
        ChatUiKt.captionText((String) this.primary, (a0.q_2) this.secondary, composer, updateChangedFlags6);
        return K3.C_2.a;
      case 6:
        changed.getClass();
        int updateChangedFlags7 = O.d_2.X(this.changedFlags | 1);
        android.support.v4.media.session.b_2.c((X3.a_2) this.primary, (FavoritesViewModel) this.secondary, composer, updateChangedFlags7);
        return K3.C_2.a;
      case 7:
        changed.intValue();
        int updateChangedFlags8 = O.d_2.X(this.changedFlags | 1);
        android.support.v4.media.session.b_2.e((GroupRow) this.secondary, (X3.a_2) this.primary, composer, updateChangedFlags8);
        return K3.C_2.a;
      case 8:
        changed.getClass();
        int updateChangedFlags9 = O.d_2.X(this.changedFlags | 1);
        ComposeHelpers.HistoryScreen((X3.a_2) this.primary, (ProfileViewModel) this.secondary, composer, updateChangedFlags9);
        return K3.C_2.a;
      default:
        changed.intValue();
        int updateChangedFlags10 = O.d_2.X(this.changedFlags | 1);
        // The default case covers every variant above 8 or below 0, reading both fields as
        // strings.
        AdminScreenKt.InfoRow((String) this.primary, (String) this.secondary, composer, updateChangedFlags10);
        return K3.C_2.a;
    }
  }
}
