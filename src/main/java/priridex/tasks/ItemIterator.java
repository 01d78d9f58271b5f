/*
 * Walks a list from index 0 and returns each element cast to Runnable.
 */
package priridex.tasks;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class ItemIterator implements Iterator {
    public int index = 0;
    public final List items;

    public ItemIterator(List items) {
        this.items = items;
    }

    @Override // java.util.Iterator
    public boolean hasNext() {
        return this.index < this.items.size();
    }

    @Override // java.util.Iterator
    public Runnable next() {
        // Past the end it throws NoSuchElementException. An element that is not a Runnable fails
        // with ClassCastException. No remove is defined, so the interface default throws
        // UnsupportedOperationException.
        if (hasNext()) {
            List list = this.items;
            int i = this.index;
            this.index = i + 1;
            return (Runnable) list.get(i);
        }
        throw new NoSuchElementException();
    }
}
