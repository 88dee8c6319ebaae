/*
 * Four shared callbacks, one per kind, each calling J3_2.b with a fixed string and kind-specific
 * arguments; ComposableSingletons wraps all four. When the low two bits of the int argument equal
 * 2 and composer.x() returns true, only composer.L() is called instead. Every path returns C_2.a.
 */
package app.game;

import K3.C_2;

import L.J3_2;

import O.p_2;

import X3.e_2;

import h0.t_2;

import G4.l_2;

public final class GameSlotLambda implements e_2 {
  public final int kind;

  public GameSlotLambda(int kind) {
    this.kind = kind;
  }

  public static final GameSlotLambda gameTitleLambda = new GameSlotLambda(0);
  public static final GameSlotLambda backArrowLambda = new GameSlotLambda(1);
  public static final GameSlotLambda backArrowPlainLambda = new GameSlotLambda(2);
  public static final GameSlotLambda inviteCodeLambda = new GameSlotLambda(3);

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    p_2 composer = (p_2) composerArg;
    int ignored = ((Number) changedArg).intValue();

    // Any kind other than 0, 1 or 2 falls to the case-3 branch.
    switch (kind) {
      case 0:
        // (ignored & 3) == 2 needs bit 1 set and bit 0 clear, so 2 or 6 qualifies and 3 does not.
        if ((ignored & 3) == 2 && composer.x()) {
          composer.L();
        } else {
          J3_2.b(
              "\u5c0f\u6e38\u620f",
              null,
              0L, 0L, null, null, null, 0L, null, null,
              0L, 0, false, 0, 0, null, null,
              composer, 6, 0, 131070
          );
        }
        return C_2.a;

      case 1:
        if ((ignored & 3) == 2 && composer.x()) {
          composer.L();
        } else {
          // Kinds 1 and 2 pass the same string and l_2.V(20). Kind 1 also passes t_2.c where kind
          // 2 passes 0L, and their trailing ints differ.
          J3_2.b(
              "\u2190",
              null,
              t_2.c, l_2.V(20), null, null, null, 0L, null, null,
              0L, 0, false, 0, 0, null, null,
              composer, 3462, 0, 131058
          );
        }
        return C_2.a;

      case 2:
        if ((ignored & 3) == 2 && composer.x()) {
          composer.L();
        } else {
          J3_2.b(
              "\u2190",
              null,
              0L, l_2.V(20), null, null, null, 0L, null, null,
              0L, 0, false, 0, 0, null, null,
              composer, 3078, 0, 131062
          );
        }
        return C_2.a;

      default:
      case 3:
        if ((ignored & 3) == 2 && composer.x()) {
          composer.L();
        } else {
          J3_2.b(
              "6 \u4f4d\u9080\u8bf7\u7801",
              null,
              0L, 0L, null, null, null, 0L, null, null,
              0L, 0, false, 0, 0, null, null,
              composer, 6, 0, 131070
          );
        }
        return C_2.a;
    }
  }
}
