/*
 * Chat event carrying one long time value, with equality and hashing on that value alone, so two
 * instances with ts 1500 are equal; toString gives Time(ts=1500).
 */
package app.chat.ui;

public final class Timestamp implements ChatEvent {
  public final long ts;

  public Timestamp(long ts) {
    this.ts = ts;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof Timestamp)) {
      return false;
    }
    return this.ts == ((Timestamp) obj).ts;
  }

  @Override
  public final int hashCode() {
    return Long.hashCode(this.ts);
  }

  @Override
  public final String toString() {
    return "Time(ts=" + this.ts + ")";
  }
}
