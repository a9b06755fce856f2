/*
 * Holds continuation state for a suspending call on SharedPreferencesAccessor: its fields keep
 * values across suspension. Resuming stores the result and re-enters owner.access with this
 * object.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class SuspendContinuation extends Continuation3 {
    public String key;
    public Function1 callback;
    public JobHandle job;
    public Object result;
    public int resultFlags;

    public final SharedPreferencesAccessor owner;

    /**
     * Creates a Continuation that delegates to the given {@code delegate} continuation.
     */
    public SuspendContinuation(SharedPreferencesAccessor owner, Continuation3 delegate) {
        super(delegate);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit of resultFlags is set before the re-entry so that this call is marked as a
        // resumption.
        this.resultFlags |= Integer.MIN_VALUE;

        return this.owner.access(null, null, this);
    }
}
