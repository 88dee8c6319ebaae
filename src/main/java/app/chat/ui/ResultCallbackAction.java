/*
 * Zero-argument action whose variant picks one of thirteen small tasks over two captured objects.
 * Six pass a value taken from second to a callback held in first, four store first into a state
 * held in second, and two start view model work. Variant 5 runs a read loop on a reader until it
 * ends. The two-argument constructor always sets variant 5; the other takes the variant as given.
 */
package app.chat.ui;

import admin.AdminScreenKt;
import admin.AdminViewModel;
import admin.UnblockAction;
import app.friend.AddFriendAction;
import app.friend.FriendViewModel;
import app.friend.GroupRowItem;
import app.group.ui.MessageItem;
import com.sybeto.app.data.api.AdminBlockDto;
import com.sybeto.app.data.api.AdminGroupDto;
import com.sybeto.app.data.api.AdminTipDto;
import com.sybeto.app.data.api.FavoriteDto;
import com.sybeto.app.data.db.GroupMemberEntity;
import com.sybeto.app.data.db.GroupMessageEntity;
import com.sybeto.app.data.db.MessageEntity;
import com.sybeto.app.data.db.UserEntity;

import java.io.IOException;
import java.util.List;

public final class ResultCallbackAction implements X3.a_2 {
  public final int variant;
  public final Object second;
  public final Object first;

  public ResultCallbackAction(Object first, int variant, Object second) {
    this.variant = variant;
    this.first = first;
    this.second = second;
  }

  public ResultCallbackAction(E4.o_2 second, E4.s_2 first) {
    this.variant = 5;
    this.second = second;
    this.first = first;
  }

  @Override
  public final Object invoke() {
    K3.C_2 unit = K3.C_2.a;
    Object first = this.first;
    // The roles swap between cases: in 0, 1, 3, 4, 6 and 9, first is the callback and second the
    // source, while in 2, 8, 11 and the default, second is the state and first the value.
    Object second = this.second;
    switch (this.variant) {
      case 0:
        ((X3.c_2) first).b((String) second);
        return unit;
      case 1:
        MessageEntity message = ((MessageHolder) second).message;
        ((X3.c_2) first).b(message);
        return unit;
      case 2:
        ((O.a0_2) second).setValue((FavoriteDto) first);
        return unit;
      case 3:
        Integer userId = ((GroupMemberEntity) second).getUserId();
        ((X3.c_2) first).b(userId);
        return unit;
      case 4:
        GroupMessageEntity message2 = ((MessageItem) second).message;
        ((X3.c_2) first).b(message2);
        return unit;
      case 5:
        E4.o_2 connection = (E4.o_2) second;
        E4.s_2 reader = (E4.s_2) first;
        // read frames until the stream ends, then close the connection with the matching codes
        try {
          // The first read passes true and must succeed; every later read passes false, and this
          // action is handed to each read.
          if (!reader.a(true, this)) {
            // This IOException is caught just below, so a failed first read ends through the
            // IOException path and returns normally.
            throw new IOException("Required SETTINGS preface not received");
          }
          while (reader.a(false, this)) {
          }
        } catch (IOException e) {
          // Only IOException is swallowed; any other Throwable gets its own close call and is
          // rethrown, and y4.b_2.c(reader) runs after the close call on all three paths.
          connection.a(2, 2, e);
          y4.b_2.c(reader);
          return unit;
        } catch (Throwable th) {
          connection.a(3, 3, null);
          y4.b_2.c(reader);
          throw th;
        }
        connection.a(1, 9, null);
        y4.b_2.c(reader);
        return unit;
      case 6:
        Integer id = ((UserEntity) second).getId();
        ((X3.c_2) first).b(id);
        return unit;
      case 7:
        int id2 = ((UserEntity) second).getId();
        FriendViewModel friendViewModel = (FriendViewModel) first;
        i4.x_2.s(androidx.lifecycle.H.k(friendViewModel), null, null, new AddFriendAction(friendViewModel, id2, null), 3);
        return unit;
      case 8:
        ((O.a0_2) second).setValue((UserEntity) first);
        return unit;
      case 9:
        Integer groupId = ((GroupRowItem) second).row.getGroupId();
        ((X3.c_2) first).b(groupId);
        return unit;
      case 10:
        AdminBlockDto adminBlockDto = (AdminBlockDto) second;
        AdminViewModel adminViewModel = (AdminViewModel) first;
        adminViewModel.launchAction(new UnblockAction(adminViewModel, adminBlockDto.userId, adminBlockDto.blockedId, false, null));
        return unit;
      case 11:
        List list = AdminScreenKt.tabKeys;
        ((O.a0_2) second).setValue((AdminGroupDto) first);
        return unit;
      default:
        List list2 = AdminScreenKt.tabKeys;
        ((O.a0_2) second).setValue((AdminTipDto) first);
        return unit;
    }
  }
}
