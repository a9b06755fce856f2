/*
 * Immutable pairing of an ItemCell with an int index, both set once at construction.
 */
package unnamed;

public final class ItemRef {
    public final ItemCell cell;
    public final int index;

    public ItemRef(ItemCell cell, int index) {
        this.cell = cell;
        this.index = index;
    }
}
