package app.game;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class GameHeaderLambda implements Function2<Object, Object, Object> {
  public final Function0<Unit> onBack;
  public final GameViewModel viewModel;
  public final int changedFlags;
  public final int caseIndex;

  public GameHeaderLambda(Function0<Unit> onBack, GameViewModel viewModel, int changedFlags, int caseIndex) {
    this.caseIndex = caseIndex;
    this.onBack = onBack;
    this.viewModel = viewModel;
    this.changedFlags = changedFlags;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    int term = caseIndex;
    Composer composer = (Composer) composerArg;
    int ignored = ((Integer) changedArg).intValue();
    // Both cases make the same RoomScreen call with onBack and viewModel. Any caseIndex other than 1
    // takes case 0.
    switch (term) {
      default:
      case 0:
        // Bit 0 is forced on in the captured flags before they pass through updateChangedFlags.
        int flags0 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        RoomScreenKt.RoomScreen(onBack, viewModel, composer, flags0, 0);
        return Unit.INSTANCE;
      case 1:
        int flags1 = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
        RoomScreenKt.RoomScreen(onBack, viewModel, composer, flags1, 0);
        return Unit.INSTANCE;
    }
  }
}
