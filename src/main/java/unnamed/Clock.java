/*
 * Supplies a nanosecond time source and derives whole milliseconds from it by truncating division.
 */
package unnamed;

public interface Clock {
    long nowNanos();

    default long now() {
        return this.nowNanos() / 1000000L;
    }
}
