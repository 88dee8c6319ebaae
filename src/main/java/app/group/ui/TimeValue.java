/*
 * Group chat list item holding a timestamp; two instances are equal exactly when their ts fields
 * match.
 */
package app.group.ui;

public final class TimeValue implements GroupChatItem {
    public final long ts;

    public TimeValue(long ts) {
        this.ts = ts;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TimeValue)) {
            return false;
        }
        return this.ts == ((TimeValue) obj).ts;
    }

    public final int hashCode() {
        // Long.hashCode folds the high 32 bits into the low ones, so ts 5 hashes to 5.
        return Long.hashCode(this.ts);
    }

    public final String toString() {
        return "Time(ts=" + this.ts + ")";
    }
}
