/*
 * No-argument callback bound to a GameViewModel: caseIndex 1 calls joinRoom with an empty string,
 * while 0, 2 and any other value call dismissError; each returns Unit.
 */
package app.game;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class GameActionLambda implements Function0<Unit> {
  public final int caseIndex;
  public final GameViewModel state;

  public GameActionLambda(GameViewModel state, int caseIndex) {
    this.caseIndex = caseIndex;
    this.state = state;
  }

  @Override
  public final Unit invoke() {
    switch (caseIndex) {
      case 0:
        state.dismissError();
        return Unit.INSTANCE;
      case 1:
        state.joinRoom("");
        return Unit.INSTANCE;
      default:
      case 2:
        state.dismissError();
        return Unit.INSTANCE;
    }
  }
}
