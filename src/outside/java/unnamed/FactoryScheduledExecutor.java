/*
 * Passes the caller's ThreadFactory straight to ScheduledExecutorBase and adds nothing else.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class FactoryScheduledExecutor extends ScheduledExecutorBase {
    public FactoryScheduledExecutor(ThreadFactory threadFactory) {
        super(threadFactory);
    }
}
