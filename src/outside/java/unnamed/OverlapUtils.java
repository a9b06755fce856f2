/*
 * Tests whether two half-open integer ranges overlap.
 */
package unnamed;

public abstract class OverlapUtils {
  public static final int ZERO;

  static {
    ZERO = 0;
    new EmptyMarker("", null);
  }

  public static final boolean rangesOverlap(int start1, int end1, int start2, int end2) {
    // Two ranges overlap when each one starts before the other ends. An empty range counts only if
    // both ranges start at the same point, so (2,2) and (2,5) overlap.
    return start1 < end2 && start2 < end1 || (start1 == end1 || start2 == end2) && start1 == start2;
  }
}
