/*
 * Holds a TaskRunner and an Executor in final fields set once by the constructor.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class TaskExecutorPair {
    public final TaskRunner scheduler;
    public final Executor executor;

    public TaskExecutorPair(TaskRunner scheduler, Executor executor) {
        this.scheduler = scheduler;
        this.executor = executor;
    }
}
