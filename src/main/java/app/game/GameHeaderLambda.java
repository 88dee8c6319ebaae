package app.game;

import K3.C_2;

import O.p_2;
import O.d_2;

import X3.a_2;
import X3.e_2;

public final class GameHeaderLambda implements e_2 {
  public final a_2 content;
  public final GameViewModel state;
  public final int changedFlags;
  public final int caseIndex;

  public GameHeaderLambda(a_2 content, GameViewModel state, int changedFlags, int caseIndex) {
    this.caseIndex = caseIndex;
    this.content = content;
    this.state = state;
    this.changedFlags = changedFlags;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    int term = caseIndex;
    p_2 composer = (p_2) composerArg;
    int ignored = ((Integer) changedArg).intValue();
    // Both cases make the same RoomScreen call with content and state. Any caseIndex other than 1
    // takes case 0.
    switch (term) {
      default:
      case 0:
        // Bit 0 is forced on in the captured flags before they pass through d_2.X.
        int flags0 = d_2.X(changedFlags | 1);
        GameViewModel viewModel = state;
        RoomScreenKt.RoomScreen(content, viewModel, composer, flags0);
        return C_2.a;
      case 1:
        int flags1 = d_2.X(changedFlags | 1);
        GameViewModel model = state;
        RoomScreenKt.RoomScreen(content, model, composer, flags1);
        return C_2.a;
    }
  }
}
