package app.chat.ui;

import app.profile.ExportChatJob;
import app.profile.ProfileViewModel;

/**
 * The type of target depends on the variant: PrivateChatViewModel for 0, ProfileViewModel for 1,
 * and D2.H otherwise. A mismatch throws ClassCastException.
 */
public final class LaunchAction implements X3.a_2 {
  public final int variant;
  public final Object target;
  public final int id;

  public LaunchAction(int id, int variant, Object target) {
    this.variant = variant;
    this.target = target;
    this.id = id;
  }

  @Override
  public final Object invoke() {
    switch (this.variant) {
      case 0:
        PrivateChatViewModel privateChatViewModel = (PrivateChatViewModel) this.target;
        i4.x_2.s(androidx.lifecycle.H.k(privateChatViewModel), null, null, new CheckUploadTask(privateChatViewModel, this.id, null), 3);
        return K3.C_2.a;
      case 1:
        ProfileViewModel profileViewModel = (ProfileViewModel) this.target;
        i4.x_2.s(androidx.lifecycle.H.k(profileViewModel), null, null, new ExportChatJob(profileViewModel, this.id, null), 3);
        return K3.C_2.a;
      default:
        // For example, an id of 42 gives the route "groupInfo/42".
        String concat = "groupInfo/".concat(String.valueOf(this.id));
        kotlinx.serialization.json.l_2 lVar = new kotlinx.serialization.json.l_2(16);
        ((D2.H) this.target).l(concat, lVar);
        return K3.C_2.a;
    }
  }
}
