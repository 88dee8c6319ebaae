/*
 * Holds a fixed start and end integer pair set at construction.
 */
package app.ui.host;

import function.Function1;

public final class IntBounds {
    public final int start;
    public final int end;

    public IntBounds(int start, int end, Function1 block) {
        this.start = start;
        this.end = end;
    }
}
