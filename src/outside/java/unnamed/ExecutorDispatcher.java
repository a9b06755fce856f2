/*
 * Adapts an arbitrary Executor into a coroutine dispatcher that can also schedule delayed resumes
 * and timeouts. Work goes straight to the executor. If the executor rejects a task, the Job in the
 * coroutine context is cancelled with a CancellationException whose cause is the rejection, and
 * the work moves to a fallback dispatcher or delay implementation. Timing uses the executor itself
 * only when it is a ScheduledExecutorService; otherwise DelayFallback.INSTANCE does it. Two
 * instances are equal exactly when they wrap the same executor object.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorDispatcher extends ExecutorBackedDispatcher implements DelaySupport {
  public final Executor executor;

  public ExecutorDispatcher(Executor executor) {
    this.executor = executor;
    // Enable the reflectively looked-up policy on scheduled thread pools when it is available.
    try {
      ScheduledThreadPoolExecutor scheduledPool = null;
      if (executor instanceof ScheduledThreadPoolExecutor) {
        scheduledPool = (ScheduledThreadPoolExecutor) executor;
      }
      if (scheduledPool != null) {
        Method policySetter = ExecutorMethods.policySetter;
        if (policySetter != null) {
          policySetter.invoke(scheduledPool, Boolean.TRUE);
        }
      }
    } catch (Throwable ignored) {
    }
  }

  @Override
  public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
    try {
      this.executor.execute(runnable);
    } catch (RejectedExecutionException e2) {
      // After the job is cancelled, the runnable is still handed to Dispatchers.fallback, so it is
      // not dropped.
      CancellationException cancellationException = new CancellationException("The task was rejected");
      cancellationException.initCause(e2);
      Job job = (Job) coroutineContext.get(ContextKeys.JOB);
      if (job != null) {
        job.cancel(cancellationException);
      }
      CoroutineDispatcher coroutineDispatcher = DispatcherHolder.instance;
      Dispatchers.fallback.dispatch(coroutineContext, runnable);
    }
  }

  /**
   * Shuts down only ExecutorService instances. A plain Executor has no lifecycle, so close then
   * does nothing.
   */
  public final void close() {
    Executor executor2 = this.executor;
    ExecutorService executorService = null;
    if (executor2 instanceof ExecutorService) {
      executorService = (ExecutorService) executor2;
    }
    if (executorService != null) {
      executorService.shutdown();
    }
  }

  /**
   * Comparing executors by reference keeps equals consistent with hashCode, which uses the
   * identity hash.
   */
  public final boolean equals(Object obj) {
    return (obj instanceof ExecutorDispatcher) && ((ExecutorDispatcher) obj).executor == this.executor;
  }

  public final int hashCode() {
    return System.identityHashCode(this.executor);
  }

  @Override
  public final void scheduleResumeAfterDelay(long timeMillis, ErrorHandler continuation) {
    Executor executor2 = this.executor;
    ScheduledExecutorService scheduledExecutorService = null;
    if (executor2 instanceof ScheduledExecutorService) {
      scheduledExecutorService = (ScheduledExecutorService) executor2;
    }
    ScheduledFuture<?> scheduledFuture = null;
    if (scheduledExecutorService != null) {
      IndexedRunnable resumeTask = new IndexedRunnable(9, this, continuation, false);
      CoroutineContext coroutineContext = continuation.context;
      try {
        // A rejection cancels the job but leaves scheduledFuture null, so the delay then goes to
        // DelayFallback as well.
        scheduledFuture = scheduledExecutorService.schedule(resumeTask, timeMillis, TimeUnit.MILLISECONDS);
      } catch (RejectedExecutionException e2) {
        CancellationException cancellationException = new CancellationException("The task was rejected");
        cancellationException.initCause(e2);
        Job job = (Job) coroutineContext.get(ContextKeys.JOB);
        if (job != null) {
          job.cancel(cancellationException);
        }
      }
    }
    // The future is null either when the executor cannot schedule or when scheduling was rejected.
    // In both cases DelayFallback handles the delay.
    if (scheduledFuture != null) {
      // A FutureCanceller wrapping the scheduled future is registered as the continuation's cancel
      // handler.
      continuation.onCancel(new FutureCanceller(scheduledFuture, 0));
    } else {
      DelayFallback.INSTANCE.scheduleResumeAfterDelay(timeMillis, continuation);
    }
  }

  @Override
  public final DisposableHandle scheduleTimeout(long timeMillis, TimeoutCoroutine timeoutCoroutine, CoroutineContext coroutineContext) {
    Executor executor2 = this.executor;
    ScheduledExecutorService scheduledExecutorService = null;
    if (executor2 instanceof ScheduledExecutorService) {
      scheduledExecutorService = (ScheduledExecutorService) executor2;
    }
    ScheduledFuture<?> scheduledFuture = null;
    if (scheduledExecutorService != null) {
      try {
        scheduledFuture = scheduledExecutorService.schedule(timeoutCoroutine, timeMillis, TimeUnit.MILLISECONDS);
      } catch (RejectedExecutionException e2) {
        CancellationException cancellationException = new CancellationException("The task was rejected");
        cancellationException.initCause(e2);
        Job job = (Job) coroutineContext.get(ContextKeys.JOB);
        if (job != null) {
          job.cancel(cancellationException);
        }
      }
    }
    // The returned handle wraps the scheduled future. Without one, the handle comes from
    // DelayFallback, so the caller always gets a DisposableHandle from one path or the other.
    if (scheduledFuture != null) {
      return new ScheduledFutureHandle(scheduledFuture);
    }
    return DelayFallback.INSTANCE.scheduleTimeout(timeMillis, timeoutCoroutine, coroutineContext);
  }

  public final String toString() {
    return this.executor.toString();
  }
}
