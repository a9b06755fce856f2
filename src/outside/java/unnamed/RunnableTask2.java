package unnamed;

import java.util.Objects;

/**
 * Future that runs a {@link Runnable} task. If the task throws, the failure is recorded on this
 * future and then rethrown.
 */
public final class RunnableTask2 extends AbstractFuture implements Runnable {
  public final Runnable task;

  public RunnableTask2(Runnable task) {
    // A null task is rejected here, not when run is called.
    this.task = Objects.requireNonNull(task);
  }

  @Override
  public final String describeTask() {
    return "task=[" + task + "]";
  }

  @Override
  public final void run() {
    try {
      task.run();
    } catch (Throwable t) {
      // The failure is recorded before rethrowing, so future listeners see it and the caller still
      // gets the throwable.
      fail(t);
      throw t;
    }
  }
}
