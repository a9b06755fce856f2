/*
 * Read-only view that presents another ImmutableList in reverse order without copying; index
 * lookups map an index i to size - 1 - i in the source.
 */
package unnamed;

public final class ReversedList extends ImmutableList {
    public final transient ImmutableList source;

    public ReversedList(ImmutableList forwardList) {
        super(2);
        this.source = forwardList;
    }

    @Override
    public final boolean contains(Object object) {
        return this.source.contains(object);
    }

    @Override
    public final Object get(int index) {
        IndexChecks.checkElementIndex(index, this.source.size());
        // For example, with five elements, index 0 reads source index 4 and index 4 reads source
        // index 0.
        return this.source.get(this.source.size() - 1 - index);
    }

    @Override
    public final int indexOf(Object object) {
        // The first match in reversed order is the last match in the source, hence lastIndexOf
        // here and indexOf in lastIndexOf below.
        int index = this.source.lastIndexOf(object);
        return index >= 0 ? this.source.size() - 1 - index : -1;
    }

    @Override
    public final ImmutableList reverse() {
        // Reversing twice gives back the original list itself.
        return this.source;
    }

    @Override
    public final ImmutableList subList(int fromIndex, int toIndex) {
        IndexChecks.checkPositionIndexes(fromIndex, toIndex, this.source.size());
        // The reversed range [from, to) covers the source range [size - to, size - from), reversed
        // again; for example, with size 5, subList(1, 3) takes source indices 2..3 in reverse.
        return this.source.subList(this.source.size() - toIndex, this.source.size() - fromIndex).reverse();
    }

    @Override
    public final int lastIndexOf(Object object) {
        int index = this.source.indexOf(object);
        return index >= 0 ? this.source.size() - 1 - index : -1;
    }

    @Override
    public final int size() {
        return this.source.size();
    }
}
