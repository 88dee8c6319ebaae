package app.chat.ui;

import admin.AdminScreenKt;

import java.util.List;
import java.util.Set;

/**
 * Variants 0 and 1 run identical code. The state must hold a Set for those variants and a String
 * for the default branch, or the cast throws.
 */
public final class SetValueAction implements X3.a_2 {
  public final int variant;
  public final X3.c_2 callback;
  public final O.a0_2 state;

  public SetValueAction(X3.c_2 callback, O.a0_2 state, int variant) {
    this.variant = variant;
    this.callback = callback;
    this.state = state;
  }

  @Override
  public final Object invoke() {
    K3.C_2 unit = K3.C_2.a;
    X3.c_2 function1 = this.callback;
    O.S0_2 mutableState = this.state;
    switch (this.variant) {
      case 0:
        // The callback receives L3.l_2.D0 of the set, not the state's own value.
        function1.b(L3.l_2.D0((Iterable) (Set) mutableState.getValue()));
        return unit;
      case 1:
        function1.b(L3.l_2.D0((Iterable) (Set) mutableState.getValue()));
        return unit;
      default:
        List list = AdminScreenKt.tabKeys;
        function1.b((String) mutableState.getValue());
        return unit;
    }
  }
}
