/*
 * Continuation state for DragCallback.joinAllJobs, holding its resume label, its last result, an
 * iterator and an index.
 */
package unnamed;

import java.util.Iterator;

public final class IteratorContinuation extends ContinuationImplBase {

    public int label;
    public Object result;
    public Iterator iterator;
    public int index;

    public IteratorContinuation(BaseContinuation continuation) {
        super(continuation);
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label to mark the continuation as resumed before joinAllJobs is
        // entered again with it.
        label |= 0x80000000;
        return DragCallback.joinAllJobs(null, this);
    }
}
