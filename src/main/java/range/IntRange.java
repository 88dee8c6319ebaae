/*
 * Closed integer range over IntProgression's first and last, with a bounds-only membership test
 * and value equality in which every empty range counts as the same value.
 */
package range;

public final class IntRange extends IntProgression {
    /**
     * First 1 and last 0 make isEmpty true, since first is greater than last.
     */
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    public IntRange(int start, int endInclusive, int step) {
        super(start, endInclusive, step);
    }

    public final boolean contains(int value) {
        return first <= value && value <= last;
    }

    // All empty ranges are equal to each other
    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof IntRange)) return false;
        if (isEmpty() && ((IntRange) other).isEmpty()) return true;
        return first == ((IntRange) other).first && last == ((IntRange) other).last;
    }

    @Override
    public final int hashCode() {
        if (isEmpty()) {
            // Every empty range hashes to -1, which keeps hashCode consistent with equals treating
            // all empty ranges as equal. A non-empty range such as 1..3 hashes to 31*1+3 = 34.
            return -1;
        }
        return (31 * first) + last;
    }

    @Override
    public final boolean isEmpty() {
        return first > last;
    }

    @Override
    public final String toString() {
        return first + ".." + last;
    }
}
