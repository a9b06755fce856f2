/*
 * Passes one result between a suspending caller and whoever resumes it, racing on the result field
 * with compare-and-set. getResult and resumeWith each try to move the field away from UNDECIDED.
 * If the resume wins, the value is stored and getResult returns it directly. If getResult wins, it
 * marks the field suspended and returns the suspended marker; the later resumeWith then switches
 * the field to RESUMED and forwards the value to the delegate. Context and caller frame come from
 * the delegate.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SafeContinuation implements Continuation2, CallerFrame {
    /**
     * Gives the volatile result field compare-and-set without a separate atomic wrapper object.
     */
    public static final AtomicReferenceFieldUpdater resultUpdater = AtomicReferenceFieldUpdater.newUpdater(SafeContinuation.class, Object.class, "result");
    public final Continuation2 delegate;
    private volatile Object result;

    public SafeContinuation(Continuation2 delegate, CoroutineState result) {
        this.delegate = delegate;
        this.result = result;
    }

    public final Object getResult() throws Throwable {
        Object result = this.result;
        CoroutineState undecided = CoroutineState.UNDECIDED;

        Object state;
        if (result == undecided) {
            AtomicReferenceFieldUpdater updater = resultUpdater;
            CoroutineState suspended = CoroutineState.COROUTINE_SUSPENDED;

            // Retries only while the field still reads UNDECIDED; if a resume stored a value in
            // the meantime, the field is read again and handled below.
            do {
                if (updater.compareAndSet(this, undecided, suspended)) {
                    state = CoroutineState.COROUTINE_SUSPENDED;
                    return state;
                }
            } while (updater.get(this) == undecided);
            result = this.result;
        }

        CoroutineState resumed = CoroutineState.RESUMED;
        // RESUMED means the value has already gone to the delegate, so the caller is told it is
        // suspended instead of getting the value a second time.
        if (result == resumed) {
            state = CoroutineState.COROUTINE_SUSPENDED;
            return state;
        } else if (result instanceof ReflectionFailure) {
            // A stored ReflectionFailure is unwrapped, and its cause is thrown to the caller.
            throw ((ReflectionFailure) result).cause;
        } else {
            return result;
        }
    }

    @Override
    public final CallerFrame getCallerFrame() {
        Continuation2 delegate = this.delegate;
        return delegate instanceof CallerFrame ? (CallerFrame) delegate : null;
    }

    @Override
    public final CoroutineContext getContext() {
        return this.delegate.getContext();
    }

    @Override
    public final void resumeWith(Object result) {
        // Reads the field again whenever a compare-and-set loses. For example, if getResult moved
        // the field from UNDECIDED to suspended, the next pass takes the suspended branch.
        while(true) {
            Object cur = this.result;
            CoroutineState undecided = CoroutineState.UNDECIDED;
            if (cur == undecided) {
                AtomicReferenceFieldUpdater updater = resultUpdater;

                do {
                    if (updater.compareAndSet(this, undecided, result)) {
                        return;
                    }
                } while (updater.get(this) == undecided);
            } else {
                CoroutineState suspended = CoroutineState.COROUTINE_SUSPENDED;
                // Any state other than UNDECIDED or suspended means a result was already
                // delivered, so a second resume is logged and dropped.
                if (cur != suspended) {
                    ErrorLog.log("Already resumed");
                    return;
                }

                AtomicReferenceFieldUpdater updater = resultUpdater;
                CoroutineState resumed = CoroutineState.RESUMED;

                do {
                    if (updater.compareAndSet(this, suspended, resumed)) {
                        // Only the thread whose compare-and-set moved the field from suspended to
                        // RESUMED resumes the delegate, so the delegate is resumed at most once.
                        this.delegate.resumeWith(result);
                        return;
                    }
                } while (updater.get(this) == suspended);
            }
        }
    }

    @Override
    public final String toString() {
        return "SafeContinuation for " + this.delegate;
    }
}
