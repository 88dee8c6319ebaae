package io.shared;

import io.stream.WrappingStream;

import io.stream.Stream;

import java.io.IOException;

/**
 * Wrapper that releases one reader reference on its entry when closed.
 */
public final class ReleasingStream extends WrappingStream {
  public final AdminChipUpdate pool;
  public final AdminTextUpdate entry;
  public boolean closed;

  public ReleasingStream(Stream inner, AdminChipUpdate pool, AdminTextUpdate entry) {
    super(inner);
    this.pool = pool;
    this.entry = entry;
  }

  @Override
  public final void close() throws IOException {
    super.close();
    // super.close runs on every call, but the reader count drops only once per stream.
    if (!closed) {
      closed = true;
      AdminChipUpdate p = pool;
      AdminTextUpdate b = entry;
      // The count and removed flag are checked under the pool lock, so only the last reader
      // removes the entry.
      synchronized (p) {
        b.readers--;
        if (b.readers == 0 && b.removed) {
          // last reader of an entry marked for removal: remove it now
          p.removeEntry(b);
        }
      }
    }
  }
}
