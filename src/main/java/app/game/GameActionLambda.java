package app.game;

import K3.C_2;

import X3.a_2;

public final class GameActionLambda implements a_2 {
  public final int caseIndex;
  public final GameViewModel state;

  public GameActionLambda(GameViewModel state, int caseIndex) {
    this.caseIndex = caseIndex;
    this.state = state;
  }

  @Override
  public final Object invoke() {
    // Cases 0 and 2 both set joinError to null. Case 1 calls joinRoom with an empty string. Any
    // other index behaves as case 2.
    switch (caseIndex) {
      case 0:
        state.joinError.i(null);
        return C_2.a;
      case 1:
        state.joinRoom("");
        return C_2.a;
      default:
      case 2:
        state.joinError.i(null);
        return C_2.a;
    }
  }
}
