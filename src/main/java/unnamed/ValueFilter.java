/*
 * Contract pairing a match test on any object with a value accessor.
 */
package unnamed;

public interface ValueFilter {
   boolean matches(Object value);

   Object getValue();
}
