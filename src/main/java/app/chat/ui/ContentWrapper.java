/*
 * Holds a call to one of four composable functions so it can run later as a two-argument callback,
 * with the variant choosing the target and the fields reused per variant. The first constructor
 * takes the variant as given and fills the fields in the shape cases 0 and 2 read, whose third
 * field is cast to PrivateChatViewModel or ProfileViewModel. The second and third constructors fix
 * the variant to 1 and 3. invoke casts the second argument to Integer only as a check and ignores
 * its value.
 */
package app.chat.ui;

import app.preview.ChatUiKt;
import app.profile.ProfileViewModel;
import app.ui.ChatUtils;
import app.ui.compose.ComposeHelpers;

public final class ContentWrapper implements X3.e_2 {
  public final int variant;
  /**
   * In variants 0 and 2, lastInt holds the flags and firstInt the leading argument; in variants 1
   * and 3, firstInt holds the flags and lastInt is passed last unchanged.
   */
  public final int firstInt;
  public final Object first;
  public final Object second;
  public final Object third;
  public final int lastInt;

  public ContentWrapper(int firstInt, X3.a_2 action, X3.c_2 function1, androidx.lifecycle.a_2 viewModel, int lastInt, int variant) {
    this.variant = variant;
    this.firstInt = firstInt;
    this.first = action;
    this.second = function1;
    this.third = viewModel;
    this.lastInt = lastInt;
  }

  public ContentWrapper(String first, a0.q_2 second, String third, int firstInt, int lastInt) {
    this.variant = 1;
    this.first = first;
    this.second = second;
    this.third = third;
    this.firstInt = firstInt;
    this.lastInt = lastInt;
  }

  public ContentWrapper(String second, String third, X3.a_2 first, int firstInt, int lastInt) {
    this.variant = 3;
    this.second = second;
    this.third = third;
    this.first = first;
    this.firstInt = firstInt;
    this.lastInt = lastInt;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    switch (this.variant) {
      case 0:
        O.p_2 composer = (O.p_2) obj;
        ((Integer) obj2).getClass();
        // The stored flags get bit 0 set before going through O.d_2.X; for example lastInt 6
        // becomes 7.
        int updateChangedFlags = O.d_2.X(this.lastInt | 1);
        X3.c_2 function1 = (X3.c_2) this.second;
        PrivateChatViewModel viewModel = (PrivateChatViewModel) this.third;
        ChatUtils.chatScreen(this.firstInt, (X3.a_2) this.first, function1, viewModel, composer, updateChangedFlags);
        return K3.C_2.a;
      case 1:
        O.p_2 composer2 = (O.p_2) obj;
        ((Integer) obj2).getClass();
        int updateChangedFlags2 = O.d_2.X(this.firstInt | 1);
        String str = (String) this.first;
        String str2 = (String) this.third;
        int lastInt = this.lastInt;
        ChatUiKt.labeledText(str, (a0.q_2) this.second, str2, composer2, updateChangedFlags2, lastInt);
        return K3.C_2.a;
      case 2:
        O.p_2 composer3 = (O.p_2) obj;
        ((Integer) obj2).getClass();
        int updateChangedFlags3 = O.d_2.X(this.lastInt | 1);
        X3.c_2 function12 = (X3.c_2) this.second;
        ProfileViewModel profileViewModel = (ProfileViewModel) this.third;
        ComposeHelpers.ChatScreen(this.firstInt, (X3.a_2) this.first, function12, profileViewModel, composer3, updateChangedFlags3);
        return K3.C_2.a;
      default:
        O.p_2 composer4 = (O.p_2) obj;
        ((Integer) obj2).getClass();
        int updateChangedFlags4 = O.d_2.X(this.firstInt | 1);
        // Here second and third are the two strings and first is the action, as the third
        // constructor stores them.
        ComposeHelpers.SettingsRow((String) this.second, (String) this.third, (X3.a_2) this.first, composer4, updateChangedFlags4, this.lastInt);
        return K3.C_2.a;
    }
  }
}
