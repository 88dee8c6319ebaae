/*
 * Bucket subclass adding a mutable long size; initial capacity is passed to Bucket.
 */
package pool;

import buffer.Bucket;

public final class Slot extends Bucket {
    public long size;
    public Slot(int initialCapacity) {
        super(initialCapacity);
    }
}
