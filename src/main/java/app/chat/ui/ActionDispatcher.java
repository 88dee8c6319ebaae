/*
 * Packs several unrelated two-argument callbacks into one Function2, and the mode given to the
 * constructor decides which branch every call runs. Modes 7, 8 and the default have the shape of
 * fold steps: the first argument is an accumulator, the second is an element, and the return value
 * is the next accumulator.
 */
package app.chat.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ActionDispatcher implements Function2 {
    public final int mode;

    public ActionDispatcher(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (mode) {
            case 0:
                // Callback that ignores its arguments.
                return Unit.INSTANCE;
            case 1:
                // Callback that ignores its arguments.
                return Unit.INSTANCE;
            case 2:
                {
                    // Sets the flow passed as the second argument to J3.y_2.a and returns that
                    // same flow. The first argument is unused.
                    MutableStateFlow flow = (MutableStateFlow) second;
                    flow.setValue(J3.y_2.a);
                    return flow;
                }
            case 3:
                return (Boolean) first;
            case 4:
                return ((O3.i_2) first).m((O3.g_2) second);
            case 5:
                return ((O3.i_2) first).m((O3.g_2) second);
            case 6:
                // Adds one to the first argument, so 2 gives 3. A null first argument throws on
                // unboxing.
                return (Integer) first + 1;
            case 7:
                {
                    // Counts thread-context elements; a zero count keeps the element itself.
                    if (second instanceof n4.u_2) {
                        Integer count;
                        if (first instanceof Integer) {
                            count = (Integer) first;
                        } else {
                            count = null;
                        }
                        int value;
                        if (count != null) {
                            value = count;
                        } else {
                            value = 1;
                        }
                        // An accumulator of exactly 0 is replaced by the element. A missing or
                        // non-Integer accumulator counts as 1. For example, 0 gives the element, 3
                        // gives 4, and an element kept earlier gives 2.
                        if (value == 0) {
                            first = second;
                        } else {
                            first = value + 1;
                        }
                    }
                    return first;
                }
            case 8:
                {
                    // Keeps the first thread-context element found.
                    n4.u_2 found = (n4.u_2) first;
                    // Once the accumulator is non-null, it is returned unchanged whatever the
                    // second argument is.
                    if (found == null) {
                        if (second instanceof n4.u_2) {
                            found = (n4.u_2) second;
                        } else {
                            found = null;
                        }
                    }
                    return found;
                }
            default:
                {
                    // Applies a thread-context element and records its previous value.
                    n4.x_2 state = (n4.x_2) first;
                    if (second instanceof n4.u_2) {
                        n4.u_2 element = (n4.u_2) second;
                        // b and c receive the saved value and the element at the same index before
                        // d advances, so both arrays must have room for each matching element.
                        Object previous = element.d(state.a);
                        int index = state.d;
                        state.b[index] = previous;
                        state.d = index + 1;
                        state.c[index] = element;
                    }
                    return state;
                }
        }
    }
}
