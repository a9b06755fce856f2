/*
 * Mutable single-slot box whose public value field callers read and overwrite directly.
 */
package unnamed;

public final class ObjectHolder {
    public Object value;
}
