/*
 * A sequence that skips the first count elements of its source. Calling drop again adds to the
 * count instead of stacking another layer.
 */
package unnamed;

import java.util.Iterator;

public final class DropSequence implements DroppableSequence, Sequence {
  public final DroppableSequence source;

  public final int count;

  /** @param count non-negative number of elements to drop from the start of the sequence */
  public DropSequence(DroppableSequence source, int count) {
    this.source = source;
    this.count = count;
    if (count >= 0) return;
    throw new IllegalArgumentException("count must be non-negative, but was " + count + '.');
  }

  @Override
  public DroppableSequence drop(int n) {
    // If adding the counts overflows into a negative number, the sequence is wrapped instead of
    // merged. Example: a count of Integer.MAX_VALUE plus 1 gives a nested DropSequence.
    var total = this.count + n;
    if (total < 0) return new DropSequence(this, n);
    return new DropSequence(this.source, total);
  }

  @Override
  public Iterator iterator() {
    return new DropSequenceIterator(this);
  }
}
