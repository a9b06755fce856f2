/*
 * A single-method contract that maps any item to an int measurement.
 */
package unnamed;

public interface ItemSizer {
    int measure(Object item);
}
