/*
 * Runs submitted tasks in FIFO order through a shared queue guarded by one lock. execute appends a
 * task and, when no drain is pending, marks one as scheduled and posts the same runner object to
 * both the Handler and the Choreographer frame callback. drainTasks takes one task at a time under
 * the lock, runs it outside the lock, and clears the scheduled flag only while the queue is seen
 * empty under that same lock.
 */
package unnamed;

import android.os.Handler;
import android.view.Choreographer;

import java.util.ArrayList;

public final class ChoreographerExecutor extends TaskDispatcher {
    public final Choreographer choreographer;
    public final Handler handler;
    /**
     * Guards tasks, scheduled and frameCallbackPosted; every read and write of them in this class
     * happens inside synchronized blocks on this object.
     */
    public final Object lock;
    public final TaskDeque tasks;
    public ArrayList pendingA;
    public ArrayList pendingB;
    public boolean frameCallbackPosted;
    /**
     * True from the moment execute posts the runner until drainTasks finds the queue empty, so
     * later execute calls only enqueue.
     */
    public boolean scheduled;
    public final FrameClock frameRunner;
    public final FrameCallbackDispatcher runner;
    public static final LazyRef sched = new LazyRef(SharedFactories.mainExecutor);
    public static final LocalProvider noop = new LocalProvider(0);

    public ChoreographerExecutor(Choreographer choreographer, Handler handler) {
        this.choreographer = choreographer;
        this.handler = handler;
        this.lock = new Object();
        this.tasks = new TaskDeque();
        this.pendingA = new ArrayList<>();
        this.pendingB = new ArrayList<>();
        this.runner = new FrameCallbackDispatcher(this);
        this.frameRunner = new FrameClock(choreographer, this);
    }

    // Runs queued tasks until the queue is found empty under the lock.
    public static final void drainTasks(ChoreographerExecutor executor) {
        boolean more;
        do {
            Runnable runnable;
            synchronized (executor.lock) {
                TaskDeque queue = executor.tasks;
                // Popping under the lock but running outside it lets other threads keep calling
                // execute while a task runs.
                runnable = (Runnable) (queue.isEmpty() ? null : queue.removeFirst());
            }
            while (runnable != null) {
                runnable.run();
                synchronized (executor.lock) {
                    TaskDeque queue = executor.tasks;
                    runnable = (Runnable) (queue.isEmpty() ? null : queue.removeFirst());
                }
            }
            // Emptiness check and clearing scheduled share one lock, so a task added concurrently
            // either is seen here and drained, or arrives after scheduled is false and makes
            // execute post the runner again.
            synchronized (executor.lock) {
                if (executor.tasks.isEmpty()) {
                    more = false;
                    executor.scheduled = false;
                } else {
                    more = true;
                }
            }
        } while (more);
    }

    @Override
    public final void execute(DispatchContext dispatchContext, Runnable runnable) {
        synchronized (this.lock) {
            this.tasks.addLast(runnable);
            if (!this.scheduled) {
                this.scheduled = true;
                this.handler.post(this.runner);
                // Ensures the frame callback is posted at most once while this flag stays set.
                if (!this.frameCallbackPosted) {
                    this.frameCallbackPosted = true;
                    this.choreographer.postFrameCallback(this.runner);
                }
            }
        }
    }
}
