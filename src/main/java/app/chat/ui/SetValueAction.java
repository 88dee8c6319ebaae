/*
 * Zero-argument action that reads a state and hands its contents to a callback. Variants 0 and 1
 * behave alike and pass a list built from a set, while other variants pass the state's value as a
 * String.
 */
package app.chat.ui;

import admin.AdminScreenKt;

import java.util.List;
import java.util.Set;

public final class SetValueAction implements kotlin.jvm.functions.Function0 {
  public final int variant;
  public final kotlin.jvm.functions.Function1 callback;
  public final androidx.compose.runtime.MutableState state;

  public SetValueAction(kotlin.jvm.functions.Function1 callback, androidx.compose.runtime.MutableState state, int variant) {
    this.variant = variant;
    this.callback = callback;
    this.state = state;
  }

  @Override
  public final Object invoke() {
    kotlin.Unit unit = kotlin.Unit.INSTANCE;
    kotlin.jvm.functions.Function1 function1 = this.callback;
    androidx.compose.runtime.State mutableState = this.state;
    switch (this.variant) {
      case 0:
        // The callback receives toList of the set, not the state's own value.
        function1.invoke(kotlin.collections.CollectionsKt.toList((Iterable) (Set) mutableState.getValue()));
        return unit;
      case 1:
        function1.invoke(kotlin.collections.CollectionsKt.toList((Iterable) (Set) mutableState.getValue()));
        return unit;
      default:
        List list = AdminScreenKt.tabKeys;
        function1.invoke((String) mutableState.getValue());
        return unit;
    }
  }
}
