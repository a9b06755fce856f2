/*
 * Scheduler that also handles SchedulerEvent values and turns a TaskSpec into a Runnable.
 */
package unnamed;

public interface Scheduler
        extends BaseScheduler {
    void handleEvent(SchedulerEvent event);

    Runnable createTask(TaskSpec task);
}
