/*
 * Shared constants: a marker built with 0 and a zero-length Object array that callers can reuse
 * instead of allocating one.
 */
package unnamed;

public abstract class Constants {

    public static final Marker EMPTY_BODY = new Marker(0);

    @SuppressWarnings("MutableConstant")
    public static final Object[] EMPTY_ARRAY = new Object[0];
}
