/*
 * Immutable holder of two strings; the constructor throws NullPointerException if either string is
 * null.
 */
package unnamed;

public final class StringPair {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        first.getClass();
        this.first = first;
        second.getClass();
        this.second = second;
    }
}
