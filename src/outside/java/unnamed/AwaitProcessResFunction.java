/*
 * Unwraps an awaited result through one shared INSTANCE, built as a three-argument suspend
 * function reference. A normal value is returned unchanged, while a FailureResult has its stored
 * exception rethrown.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AwaitProcessResFunction extends FunctionReferenceBase implements SuspendFunction3 {
    public static final AwaitProcessResFunction INSTANCE = new AwaitProcessResFunction(3, AwaitState.class, "onAwaitInternalProcessResFunc", "onAwaitInternalProcessResFunc(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", 0);

    @Override
    public final Object onAwaitInternalProcessRes(Object state, Object param, Object result) {
        AwaitState awaitState = (AwaitState) state;
        AtomicReferenceFieldUpdater updater = AwaitState.updater;
        awaitState.getClass();
        // Any value that is not a FailureResult, including null, counts as success and is passed
        // straight back.
        if (!(result instanceof FailureResult)) {
            return result;
        }
        // sneakyThrow never returns. The throw keyword only satisfies the compiler, and the
        // original exception escapes without being wrapped.
        throw sneakyThrow(((FailureResult) result).exception);
    }

    public AwaitProcessResFunction(int i, Class cls, String str, String signature, int flags) {
        super(i, cls, str, signature, flags);
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
