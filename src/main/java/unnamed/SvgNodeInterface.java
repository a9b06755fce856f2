/*
 * Declares queue-style operations to add, remove, check for emptiness and clear a collection of
 * objects.
 */
package unnamed;

public interface SvgNodeInterface {
   boolean offer(Object obj);

   Object poll();

   boolean isEmpty();

   void clear();
}
