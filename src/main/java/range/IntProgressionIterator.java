/*
 * Iterates an arithmetic progression from start to last by step, ascending for a positive step and
 * descending otherwise.
 */
package range;

import java.util.NoSuchElementException;

public final class IntProgressionIterator extends L3.A_2 {
    public final int step;
    public final int last;
    public boolean pending;
    public int next;

    public IntProgressionIterator(int start, int last, int step) {
        this.step = step;
        this.last = last;
        // Empty when start is already past last in the step's direction; for example, start 5,
        // last 3, step 1 yields nothing.
        boolean hasNext = step > 0 ? start <= last : start >= last;
        this.pending = hasNext;
        this.next = hasNext ? start : last;
    }

    // Returns the current element and advances by step; the last element ends the iteration
    @Override
    public final int a() {
        int value = next;
        // Ending relies on next landing exactly on last, so last must be start plus a whole
        // multiple of step. For example, 1 to 7 by 3 yields 1, 4, 7.
        if (value == last) {
            if (!pending) throw new NoSuchElementException();
            pending = false;
        } else {
            next += step;
        }
        return value;
    }

    @Override
    public final boolean hasNext() {
        return pending;
    }
}
