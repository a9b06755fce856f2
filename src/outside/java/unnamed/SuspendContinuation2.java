/*
 * A continuation whose saved fields and label carry state for owner.invoke between resumptions.
 */
package unnamed;

public final class SuspendContinuation2 extends Continuation3 {

    public ContinuationOwner savedState;
    public Object savedValue;
    public Object savedOther;
    public AtomicFileWriter savedBlock;
    public Object result;
    public int label;
    public final ContinuationOwner owner;

    public SuspendContinuation2(ContinuationOwner owner, Continuation3 completion) {
        super(completion);
        this.owner = owner;
    }

    public Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit of label while keeping its lower bits, then passes this object back to
        // owner.invoke with a null first argument.
        this.label |= Integer.MIN_VALUE;
        return owner.invoke(null, this);
    }
}
