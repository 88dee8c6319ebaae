package app.chat.ui;

import com.sybeto.app.data.db.FriendRow;

import java.util.Set;

/**
 * All three variants run the same code, so the variant chosen by a caller has no effect on
 * behaviour.
 */
public final class ToggleFriendAction implements X3.a_2 {
  public final int variant;
  public final boolean selected;
  public final FriendRow friend;
  public final O.a0_2 selectedFriends;

  public ToggleFriendAction(boolean selected, FriendRow friend, O.a0_2 selectedFriends, int variant) {
    this.variant = variant;
    this.selected = selected;
    this.friend = friend;
    this.selectedFriends = selectedFriends;
  }

  @Override
  public final Object invoke() {
    switch (this.variant) {
      case 0:
        FriendRow friendRow = this.friend;
        boolean z = this.selected;
        O.a0_2 mutableState = this.selectedFriends;
        // The selected flag chooses between L3.E_2.X and L3.E_2.Y. Both are applied to the current
        // set together with the friend's peer id. The state then receives the result through
        // setValue.
        if (z) {
          mutableState.setValue(L3.E_2.X((Set) mutableState.getValue(), Integer.valueOf(friendRow.getPeerId())));
        } else {
          mutableState.setValue(L3.E_2.Y((Set) mutableState.getValue(), Integer.valueOf(friendRow.getPeerId())));
        }
        return K3.C_2.a;
      case 1:
        FriendRow friendRow2 = this.friend;
        boolean z2 = this.selected;
        O.a0_2 mutableState2 = this.selectedFriends;
        if (z2) {
          mutableState2.setValue(L3.E_2.X((Set) mutableState2.getValue(), Integer.valueOf(friendRow2.getPeerId())));
        } else {
          mutableState2.setValue(L3.E_2.Y((Set) mutableState2.getValue(), Integer.valueOf(friendRow2.getPeerId())));
        }
        return K3.C_2.a;
      default:
        FriendRow friendRow3 = this.friend;
        boolean z3 = this.selected;
        O.a0_2 mutableState3 = this.selectedFriends;
        if (z3) {
          mutableState3.setValue(L3.E_2.X((Set) mutableState3.getValue(), Integer.valueOf(friendRow3.getPeerId())));
        } else {
          mutableState3.setValue(L3.E_2.Y((Set) mutableState3.getValue(), Integer.valueOf(friendRow3.getPeerId())));
        }
        return K3.C_2.a;
    }
  }
}
