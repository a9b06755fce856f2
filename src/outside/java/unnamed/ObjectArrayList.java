/*
 * Growable list of objects that keeps its elements in array[0..size) and keeps every slot past
 * size null, so removed objects can be collected. Each insert checks capacity first and calls
 * grow, which at least doubles the array. It then shifts the tail right with System.arraycopy
 * before writing. Removals shift the tail left and null the slots they vacate. asList hands out
 * one cached ObjectListView over this instance. Index arguments are not range-checked here, so
 * callers must keep them within 0..size.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.RandomAccess;

public final class ObjectArrayList implements RandomAccess {
    /**
     * The array's length is the capacity, which may be larger than size.
     */
    public Object[] array;
    public ObjectListView view;
    public int size;

    public ObjectArrayList(Object[] objArr) {
        this.array = objArr;
        this.size = 0;
    }

    public final void insert(int i, Object obj) {
        int required = this.size + 1;
        if (this.array.length < required) {
            grow(required);
        }
        Object[] objArr = this.array;
        int count = this.size;
        if (i != count) {
            // Moves elements i..size-1 one slot to the right; for size 3 and i 1, the elements at
            // 1 and 2 move to 2 and 3.
            System.arraycopy(objArr, i, objArr, i + 1, count - i);
        }
        objArr[i] = obj;
        this.size++;
    }

    public final void add(Object obj) {
        int required = this.size + 1;
        if (this.array.length < required) {
            grow(required);
        }
        Object[] objArr = this.array;
        int count = this.size;
        objArr[count] = obj;
        this.size = count + 1;
    }

    public final void insertAll(int i, ObjectArrayList objectArrayList) {
        int otherSize = objectArrayList.size;
        if (otherSize == 0) {
            return;
        }
        int required = this.size + otherSize;
        if (this.array.length < required) {
            grow(required);
        }
        Object[] objArr = this.array;
        int count = this.size;
        if (i != count) {
            // Opens a gap of otherSize slots at i; with size 4, i 1 and otherSize 2, elements 1..3
            // move to 3..5 before the other list's first otherSize slots are copied in.
            System.arraycopy(objArr, i, objArr, i + otherSize, count - i);
        }
        System.arraycopy(objectArrayList.array, 0, objArr, i, otherSize);
        this.size += otherSize;
    }

    /**
     * Works like insertAll but copies from a List by index; an empty list returns early with no
     * change.
     */
    public final void insertList(int i, List list) {
        if (list.isEmpty()) {
            return;
        }
        int size = list.size();
        int required = this.size + size;
        if (this.array.length < required) {
            grow(required);
        }
        Object[] objArr = this.array;
        int count = this.size;
        if (i != count) {
            System.arraycopy(objArr, i, objArr, i + size, count - i);
        }
        int listSize = list.size();
        for (int offset = 0; offset < listSize; offset++) {
            objArr[i + offset] = list.get(offset);
        }
        this.size += size;
    }

    /**
     * Returns false and changes nothing for an empty collection, and true otherwise.
     */
    public final boolean insertCollection(int i, Collection collection) {
        if (collection.isEmpty()) {
            return false;
        }
        int size = collection.size();
        int required = this.size + size;
        if (this.array.length < required) {
            grow(required);
        }
        Object[] objArr = this.array;
        int count = this.size;
        if (i != count) {
            System.arraycopy(objArr, i, objArr, i + size, count - i);
        }
        int offset = 0;
        // The collection's iteration order decides where each element lands, while the gap size
        // comes from size(), read before iterating.
        for (Object obj : collection) {
            int next = offset + 1;
            // offset can only go negative if the count overflows int, and in that case
            // ServiceUtils.throwIndexOverflow ends the call with an exception.
            if (offset < 0) {
                ServiceUtils.throwIndexOverflow();
                throw null;
            }
            objArr[offset + i] = obj;
            offset = next;
        }
        this.size += size;
        return true;
    }

    /**
     * The view is created on the first call and reused, so every call returns the same object
     * backed by this list.
     */
    public final List asList() {
        ObjectListView objectListView = this.view;
        if (objectListView == null) {
            objectListView = new ObjectListView(this);
            this.view = objectListView;
        }
        return objectListView;
    }

    public final void clear() {
        Object[] objArr = this.array;
        int count = this.size;
        for (int index = 0; index < count; index++) {
            // Only the used slots are nulled, so the capacity is kept.
            objArr[index] = null;
        }
        this.size = 0;
    }

    public final boolean contains(Object obj) {
        int last = this.size - 1;
        if (last < 0) {
            return false;
        }
        int index = 0;
        while (true) {
            // Scans from index 0 with ObjectEquality.areEqual and stops at the first match; an
            // empty list returns false before the loop.
            if (ObjectEquality.areEqual(this.array[index], obj)) {
                return true;
            }
            if (index == last) {
                return false;
            }
            index++;
        }
    }

    public final int indexOf(Object obj) {
        Object[] objArr = this.array;
        int count = this.size;
        for (int index = 0; index < count; index++) {
            if (ObjectEquality.areEqual(obj, objArr[index])) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Removes only the first match that indexOf finds and reports whether one was found.
     */
    public final boolean remove(Object obj) {
        int indexOf = indexOf(obj);
        if (indexOf < 0) {
            return false;
        }
        removeAt(indexOf);
        return true;
    }

    /**
     * Returns the removed element.
     */
    public final Object removeAt(int i) {
        Object[] objArr = this.array;
        Object obj = objArr[i];
        int count = this.size;
        // Removing the last element needs no shift. Otherwise the elements after i move one slot
        // left, and the now-duplicated last slot is nulled below.
        if (i != count - 1) {
            int next = i + 1;
            System.arraycopy(objArr, next, objArr, i, count - next);
        }
        int last = this.size - 1;
        this.size = last;
        objArr[last] = null;
        return obj;
    }

    /**
     * Removes the half-open range [fromIndex, toIndex); an empty or reversed range changes
     * nothing.
     */
    public final void removeRange(int fromIndex, int toIndex) {
        if (toIndex <= fromIndex) {
            return;
        }
        int count = this.size;
        if (toIndex < count) {
            Object[] objArr = this.array;
            System.arraycopy(objArr, toIndex, objArr, fromIndex, count - toIndex);
        }
        // With size 6 and range 1..3, elements 3..5 move to 1..3, the new size is 4, and slots 4
        // and 5 are then nulled. When toIndex reaches size, nothing is copied and only the tail is
        // cleared.
        int size = this.size - (toIndex - fromIndex);
        int last = this.size - 1;
        if (size <= last) {
            int index = size;
            while (true) {
                this.array[index] = null;
                if (index == last) {
                    break;
                } else {
                    index++;
                }
            }
        }
        this.size = size;
    }

    public final void grow(int newCapacity) {
        Object[] oldArray = this.array;
        int oldCapacity = oldArray.length;
        // The larger value wins: capacity 4 asked for 10 becomes 10, asked for 5 becomes 8, and an
        // empty array grows to exactly the requested size. Doubling keeps a run of adds at
        // amortized constant cost.
        int newCap = Math.max(newCapacity, oldCapacity * 2);
        Object[] newArray = new Object[newCap];
        System.arraycopy(oldArray, 0, newArray, 0, oldCapacity);
        this.array = newArray;
    }
}
