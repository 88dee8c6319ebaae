/*
 * Renders the avatar for one chat peer as a two-argument callback. Unless told to skip, it reads
 * the avatar from the friend state, builds or reuses two zero-argument actions, and hands
 * everything to ChatUiKt.friendAvatar. The first action, an IntCallback, passes peerId to
 * onPeerClick. The second, a LaunchAction of variant 0, launches CheckUploadTask for peerId on the
 * view model's scope. Each action is kept across calls and rebuilt only when its captured inputs
 * change.
 */
package app.chat.ui;

import app.preview.ChatUiKt;
import com.sybeto.app.data.db.FriendEntity;

public final class AvatarHeader implements X3.e_2 {
  public final int peerId;
  public final String peerName;
  public final X3.c_2 onPeerClick;
  public final PrivateChatViewModel viewModel;
  public final O.a0_2 friendState;

  public AvatarHeader(int peerId, String peerName, X3.c_2 onPeerClick, PrivateChatViewModel viewModel, O.a0_2 friendState) {
    this.peerId = peerId;
    this.peerName = peerName;
    this.onPeerClick = onPeerClick;
    this.viewModel = viewModel;
    this.friendState = friendState;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    O.p_2 composer = (O.p_2) obj;
    // When the low two bits of the second argument equal 2 and x() returns true, only L() runs and
    // friendAvatar is not called; any other bit pattern, such as 3, draws.
    if ((((Number) obj2).intValue() & 3) == 2 && composer.x()) {
      composer.L();
    } else {
      float f3 = 32;
      a0.q_2 k5 = androidx.compose.foundation.layout.a_2.k(a0.n_2.a, 0.0F, 0.0F, 8, 0.0F, 11);
      FriendEntity friendEntity = (FriendEntity) this.friendState.getValue();
      // A null friend value gives a null avatar, which friendAvatar still receives.
      String avatar = friendEntity != null ? friendEntity.getAvatar() : null;
      composer.Q(1807296843);
      X3.c_2 function1 = this.onPeerClick;
      boolean changedInstance = composer.f(function1);
      int peerId = this.peerId;
      boolean changed = changedInstance | composer.d(peerId);
      Object rememberedValue = composer.G();
      O.U_2 empty = O.l_2.a;
      // reuse the remembered callback unless its inputs changed
      if (changed || rememberedValue == empty) {
        rememberedValue = new IntCallback(peerId, 0, function1);
        composer.a0(rememberedValue);
      }
      X3.a_2 action = (X3.a_2) rememberedValue;
      composer.p(false);
      composer.Q(1807299045);
      PrivateChatViewModel privateChatViewModel = this.viewModel;
      // The launch action is rebuilt when the view model instance or peerId differs from the
      // previous call; a new onPeerClick alone does not rebuild it.
      boolean changed2 = composer.h(privateChatViewModel) | composer.d(peerId);
      Object rememberedValue2 = composer.G();
      if (changed2 || rememberedValue2 == empty) {
        rememberedValue2 = new LaunchAction(peerId, 0, privateChatViewModel);
        composer.a0(rememberedValue2);
      }
      X3.a_2 action2 = (X3.a_2) rememberedValue2;
      composer.p(false);
      String name = this.peerName;
      ChatUiKt.friendAvatar(this.peerId, f3, k5, name, avatar, action, action2, composer, 432, 0);
    }
    return K3.C_2.a;
  }
}
