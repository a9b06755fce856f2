/*
 * One iterator with two behaviours, chosen by the constructor. Mode 0 walks the collection's items
 * and returns each one passed through the collection's transform. Mode 1 walks a view tree
 * depth-first in pre-order, starting from a child iterator and keeping the iterators of parent
 * levels on an ArrayList used as a stack. remove throws in both modes.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

public final class ViewTreeIterator implements Iterator, KMappedMarker {
    public Iterator iterator;
    public final Object source;
    /**
     * In mode 0 source is the collection; in mode 1 it is the stack of parent iterators.
     */
    public final int mode;

    public ViewTreeIterator(ChildIterator view) {
        mode = 1;
        source = new ArrayList<>();
        iterator = view;
    }

    public ViewTreeIterator(MappedCollection collection) {
        mode = 0;
        this.source = collection;
        this.iterator = collection.items.iterator();
    }

    @Override
    public final Object next() {
        switch (mode) {
            case 0: {
                return ((MappedCollection) this.source).transform.invoke(this.iterator.next());
            }
            default: {
                Object view = iterator.next();
                ArrayList workQueue = (ArrayList)source;
                View item = (View) view;
                ViewGroup viewGroup = item instanceof ViewGroup ? (ViewGroup) item : null;
                Iterator children = viewGroup != null ? new ChildIterator(viewGroup, 6) : null;
                if (children != null && children.hasNext()) {
                    // Before descending, the current level's iterator is pushed so its remaining
                    // siblings resume after the subtree; children [A, C], where A holds B, yield
                    // A, then B, then C.
                    workQueue.add(iterator);
                    iterator = children;
                } else {
                    // climb back to the nearest parent level that still has children
                    while (!iterator.hasNext() && !workQueue.isEmpty()) {
                        iterator = (Iterator) ListUtils.last(workQueue);
                        MutableListUtils.removeLast(workQueue);
                    }
                }

                // The view is returned after the cursor has moved, so the cursor either points at
                // a level with elements left or is exhausted with the stack empty.
                return view;
            }
        }
    }

    @Override
    public final boolean hasNext() {
        switch (this.mode) {
            case 0:
                return this.iterator.hasNext();
            default:
                // Asking only the current iterator is enough in mode 1, because next never leaves
                // an exhausted iterator while levels remain on the stack.
                return this.iterator.hasNext();
        }
    }

    @Override
    public final void remove() {
        switch (this.mode) {
            case 0:
            default:
                String message = "Operation is not supported for read-only collection";
                throw new UnsupportedOperationException(message);
        }
    }
}
