/*
 * Zero-argument action that adds or removes one friend's peer id in a state holding a set,
 * choosing by the selected flag captured when the action is built. All three variants run the same
 * code.
 */
package app.chat.ui;

import com.sybeto.app.data.db.FriendRow;

import java.util.Set;

public final class ToggleFriendAction implements kotlin.jvm.functions.Function0 {
  public final int variant;
  /**
   * Fixed at construction, so calling one instance twice repeats the same removal or addition
   * instead of toggling back.
   */
  public final boolean selected;
  public final FriendRow friend;
  public final androidx.compose.runtime.MutableState selectedFriends;

  public ToggleFriendAction(boolean selected, FriendRow friend, androidx.compose.runtime.MutableState selectedFriends, int variant) {
    this.variant = variant;
    this.selected = selected;
    this.friend = friend;
    this.selectedFriends = selectedFriends;
  }

  @Override
  public final Object invoke() {
    // A new set replaces the old value rather than the old set being changed, so state readers see
    // a different object after each call.
    switch (this.variant) {
      case 0:
        FriendRow friendRow = this.friend;
        boolean z = this.selected;
        androidx.compose.runtime.MutableState mutableState = this.selectedFriends;
        // The selected flag chooses between SetsKt.minus and SetsKt.plus. Both are applied to the current
        // set together with the friend's peer id. The state then receives the result through
        // setValue.
        if (z) {
          // For {3, 7} and peer id 7 with selected true, the state becomes {3}; with selected
          // false and peer id 9, it becomes {3, 7, 9}. Removing an absent id or adding a present
          // one leaves the contents unchanged.
          mutableState.setValue(kotlin.collections.SetsKt.minus((Set) mutableState.getValue(), Integer.valueOf(friendRow.getPeerId())));
        } else {
          mutableState.setValue(kotlin.collections.SetsKt.plus((Set) mutableState.getValue(), Integer.valueOf(friendRow.getPeerId())));
        }
        return kotlin.Unit.INSTANCE;
      case 1:
        FriendRow friendRow2 = this.friend;
        boolean z2 = this.selected;
        androidx.compose.runtime.MutableState mutableState2 = this.selectedFriends;
        if (z2) {
          mutableState2.setValue(kotlin.collections.SetsKt.minus((Set) mutableState2.getValue(), Integer.valueOf(friendRow2.getPeerId())));
        } else {
          mutableState2.setValue(kotlin.collections.SetsKt.plus((Set) mutableState2.getValue(), Integer.valueOf(friendRow2.getPeerId())));
        }
        return kotlin.Unit.INSTANCE;
      default:
        FriendRow friendRow3 = this.friend;
        boolean z3 = this.selected;
        androidx.compose.runtime.MutableState mutableState3 = this.selectedFriends;
        if (z3) {
          mutableState3.setValue(kotlin.collections.SetsKt.minus((Set) mutableState3.getValue(), Integer.valueOf(friendRow3.getPeerId())));
        } else {
          mutableState3.setValue(kotlin.collections.SetsKt.plus((Set) mutableState3.getValue(), Integer.valueOf(friendRow3.getPeerId())));
        }
        return kotlin.Unit.INSTANCE;
    }
  }
}
