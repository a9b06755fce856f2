/*
 * Wraps a ThreadPoolExecutor as an ExecutorService that can also be closed with
 * try-with-resources. Every ExecutorService method forwards straight to the delegate, so the
 * wrapper holds no task state of its own. Only close adds behaviour: it shuts the pool down and
 * blocks until the pool has terminated.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DelegatingExecutorService
  implements ExecutorService, AutoCloseable
{
  /**
   * Receives every forwarded call; because it is public, callers can also reach the pool directly
   * and go around this wrapper.
   */
  public final ThreadPoolExecutor delegate;
  public static volatile int instanceCount;
  
  public DelegatingExecutorService(ThreadPoolExecutor delegate)
  {
    this.delegate = delegate;
  }
  
  @Override
  public final void execute(Runnable runnable)
  {
    this.delegate.execute(runnable);
  }
  
  @Override
  public final void shutdown()
  {
    this.delegate.shutdown();
  }
  
  @Override
  public final List<Runnable> shutdownNow()
  {
    return this.delegate.shutdownNow();
  }
  
  @Override
  public final boolean isShutdown()
  {
    return this.delegate.isShutdown();
  }
  
  @Override
  public final boolean isTerminated()
  {
    return this.delegate.isTerminated();
  }
  
  @Override
  public final boolean awaitTermination(long timeout, TimeUnit unit)
    throws InterruptedException
  {
    return this.delegate.awaitTermination(timeout, unit);
  }
  
  @Override
  public final Future<?> submit(Runnable runnable)
  {
    return this.delegate.submit(runnable);
  }
  
  @Override
  public final <T> Future<T> submit(Callable<T> callable)
  {
    return this.delegate.submit(callable);
  }
  
  @Override
  public final <T> Future<T> submit(Runnable runnable, T result)
  {
    return this.delegate.submit(runnable, result);
  }
  
  @Override
  public final <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks)
    throws InterruptedException
  {
    return this.delegate.invokeAll(tasks);
  }
  
  @Override
  public final <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
    throws InterruptedException
  {
    return this.delegate.invokeAll(tasks, timeout, unit);
  }
  
  @Override
  public final <T> T invokeAny(Collection<? extends Callable<T>> tasks)
    throws InterruptedException, ExecutionException
  {
    return this.delegate.invokeAny(tasks);
  }
  
  @Override
  public final <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
    throws InterruptedException, ExecutionException, TimeoutException
  {
    return this.delegate.invokeAny(tasks, timeout, unit);
  }
  
  @Override
  public final String toString()
  {
    return this.delegate.toString();
  }
  
  @Override
  public final void close()
  {
    if ((Object) this == ForkJoinPool.commonPool()) {
      return;
    }
    ThreadPoolExecutor executor = this.delegate;
    
    // A pool that has already terminated needs no shutdown and no wait, so close returns at once
    // in that case.
    boolean terminated = executor.isTerminated();
    if (!terminated) {
      // Orderly shutdown comes first: queued tasks still run, but new submissions are refused.
      shutdown();
      boolean interrupted = false;
      while (!terminated)
      {
        try
        {
          // Waits in one-day slices and loops until termination is reported, so close blocks for
          // as long as the running tasks take.
          terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
        }
        catch (InterruptedException e)
        {
          // Only the first interrupt escalates to shutdownNow, which interrupts running workers
          // and drops queued tasks. Later interrupts are absorbed and the wait goes on.
          if (!interrupted) {
            shutdownNow();
            interrupted = true;
          }
        }
      }
      if (interrupted) {
        // The loop swallowed the interrupt, so the thread's interrupted status is restored before
        // returning, where callers up the stack can see it.
        Thread.currentThread().interrupt();
      }
    }
  }
}
