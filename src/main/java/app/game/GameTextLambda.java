/*
 * Callback that passes a captured string to J3_2.b, with the argument set picked by caseIndex.
 * Cases 0, 1 and 2 run identical code. Case 3 first replaces the string with
 * AttachUtils.lookup(text) and adds l_2.V(14). Case 4 and any other index pass 2 in two integer
 * slots and use different trailing ints. In every case, when the int argument's low two bits equal
 * 2 and composer.x() returns true, only composer.L() runs.
 */
package app.game;

import K3.C_2;

import L.J3_2;

import O.p_2;

import X3.e_2;

import G4.l_2;

import com.sybeto.app.util.AttachUtils;

public final class GameTextLambda implements e_2 {
  public final int caseIndex;
  public final String text;

  public GameTextLambda(String text, int caseIndex) {
    this.caseIndex = caseIndex;
    this.text = text;
  }

  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    // Each branch casts its own arguments, so a wrong argument type fails with ClassCastException
    // whichever case is chosen.
    switch (caseIndex) {
      case 0: {
        p_2 composer = (p_2) composerArg;
        int ignored = ((Number) changedArg).intValue();
        if ((ignored & 3) == 2 && composer.x()) {
          composer.L();
        } else {
          J3_2.b(
              text,
              null,
              0L, 0L, null, null, null, 0L, null, null,
              0L, 0, false, 0, 0, null, null,
              composer, 0, 0, 131070
          );
        }
        return C_2.a;
      }

      case 1: {
        p_2 composer = (p_2) composerArg;
        int ignored = ((Number) changedArg).intValue();
        if ((ignored & 3) == 2 && composer.x()) {
          composer.L();
        } else {
          J3_2.b(
              text,
              null,
              0L, 0L, null, null, null, 0L, null, null,
              0L, 0, false, 0, 0, null, null,
              composer, 0, 0, 131070
          );
        }
        return C_2.a;
      }

      case 2: {
        p_2 composer = (p_2) composerArg;
        int ignored = ((Number) changedArg).intValue();
        if ((ignored & 3) == 2 && composer.x()) {
          composer.L();
        } else {
          J3_2.b(
              text,
              null,
              0L, 0L, null, null, null, 0L, null, null,
              0L, 0, false, 0, 0, null, null,
              composer, 0, 0, 131070
          );
        }
        return C_2.a;
      }

      case 3: {
        p_2 composer = (p_2) composerArg;
        int ignored = ((Number) changedArg).intValue();
        if ((ignored & 3) == 2 && composer.x()) {
          composer.L();
        } else {
          boolean loaded = AttachUtils.loaded;
          // This local shadows the field, so the call below receives the looked-up string, not the
          // captured one.
          String text = AttachUtils.lookup(this.text);
          J3_2.b(
              text,
              null,
              0L, l_2.V(14), null, null, null, 0L, null, null,
              0L, 0, false, 0, 0, null, null,
              composer, 3072, 0, 131062
          );
        }
        return C_2.a;
      }

      default:
      // Reached for caseIndex 4 and for any value outside 0 to 4.
      case 4: {
        p_2 composer = (p_2) composerArg;
        int ignored = ((Number) changedArg).intValue();
        if ((ignored & 3) == 2 && composer.x()) {
          composer.L();
        } else {
          // Unlike case 0, the int slots on either side of false carry 2 instead of 0, and the
          // trailing ints are 0, 3120, 120830.
          J3_2.b(
              text,
              null,
              0L, 0L, null, null, null, 0L, null, null,
              0L, 2, false, 2, 0, null, null,
              composer, 0, 3120, 120830
          );
        }
        return C_2.a;
      }
    }
  }
}
