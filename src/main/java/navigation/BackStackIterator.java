/*
 * Iterator over the RouteEntry objects held in a BackStack's stack, walking positions 0 to
 * stack.g() - 1. remove works only once per next(): it clears the entry's owner, overwrites its
 * slot in stack.k with m_2.c, sets stack.i and steps index back by one.
 */
package navigation;

import java.util.Iterator;
import java.util.NoSuchElementException;

import m.H;
import m.m_2;

public final class BackStackIterator implements Iterator, Y3.a_2 {
    public BackStackIterator(BackStack backStack) {
        owner = backStack;
        // Starting at -1 makes the first next() read position 0.
        index = -1;
    }

    @Override
    public final boolean hasNext() {
        int i = index + 1;
        return i < this.owner.stack.g();
    }

    @Override
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        canRemove = true;
        int i = ++index;
        return (RouteEntry) owner.stack.h(i);
    }

    @Override
    public final void remove() {
        if (!canRemove) {
            throw new IllegalStateException("You must call next() before you can remove an element");
        }
        H stack = owner.stack;
        ((RouteEntry) stack.h(index)).owner = null;
        int i = index;
        Object[] values = stack.k;
        Object current = values[i];
        Object deleted = m_2.c;
        // mark the slot as deleted instead of shifting the array
        if (current != deleted) {
            values[i] = deleted;
            stack.i = true;
        }
        // Stepping back means the following next() asks stack.h for the same position again.
        i--;
        index = i;
        canRemove = false;
    }

    public boolean canRemove;
    public int index;
    public final BackStack owner;
}
