/*
 * Exposes an EntryIterator over a MapSource as a java.util.Iterator of Map.Entry values, with
 * hasNext, next and remove all going to that delegate.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class MapEntryIterator implements Iterator, KMappedMarker {
    public final EntryIterator delegate;

    public MapEntryIterator(MapSource backingMap) {
        // eight node iterators, each reporting back to this iterator
        TrieNodeIterator[] nodeIterators = new TrieNodeIterator[8];
        for (int i = 0; i < 8; i++) {
            nodeIterators[i] = new TrieNodeEntryIterator(this);
        }
        delegate = new EntryIterator(backingMap, nodeIterators);
    }

    @Override
    public final boolean hasNext() {
        // Reads the delegate's flag field instead of calling a method, so it reflects whatever the
        // delegate last set during next or remove.
        return this.delegate.hasNextValue;
    }

    @Override
    public final Object next() {
        return (Map.Entry) this.delegate.next();
    }

    @Override
    public final void remove() {
        this.delegate.remove();
    }
}
