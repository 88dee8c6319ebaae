/*
 * Zero-argument action that starts work for a stored id. Variants 0 and 1 launch a coroutine on
 * the target view model's scope and return at once without waiting; any other variant navigates
 * the target NavController by id.
 */
package app.chat.ui;

import app.profile.ExportChatJob;
import app.profile.ProfileViewModel;

/**
 * The type of target depends on the variant: PrivateChatViewModel for 0, ProfileViewModel for 1,
 * and NavController otherwise. A mismatch throws ClassCastException.
 */
public final class LaunchAction implements kotlin.jvm.functions.Function0 {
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
        MediaSendViewModel privateChatViewModel = (MediaSendViewModel) this.target;
        // Launched with default start and an empty context, so the task uses the scope's own
        // context and stops when that scope is cancelled.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(privateChatViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new CheckUploadTask(privateChatViewModel, this.id, null));
        return kotlin.Unit.INSTANCE;
      case 1:
        ProfileViewModel profileViewModel = (ProfileViewModel) this.target;
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(profileViewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, 
            (kotlin.jvm.functions.Function2<Object, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object>) (scope, cont) -> new ExportChatJob(profileViewModel, this.id).run(cont));
        return kotlin.Unit.INSTANCE;
      default:
        // The route is the id appended to the literal prefix, so id 42 yields groupInfo/42.
        String concat = "groupInfo/".concat(String.valueOf(this.id));
        ((androidx.navigation.NavController) this.target).navigate(concat);
        return kotlin.Unit.INSTANCE;
    }
  }
}
