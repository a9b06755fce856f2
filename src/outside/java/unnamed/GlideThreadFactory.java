/*
 * Creates worker threads named with a glide- prefix: each new thread wraps the submitted Runnable
 * in a TaggedRunnable tied to this factory.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class GlideThreadFactory implements ThreadFactory {
    public final v4 config;
    public final String threadName;
    public final PortfolioWidgetUtils priority;
    public final boolean daemon;
    public final AtomicInteger threadCount;

    public GlideThreadFactory(v4 config, String threadName, boolean daemon) {
        PortfolioWidgetUtils priority = PortfolioWidgetUtils.eventBusLogger;
        threadCount = new AtomicInteger();
        this.config = config;
        this.threadName = threadName;
        this.priority = priority;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable r) {
        TaggedRunnable task = new TaggedRunnable(26, this, r);
        if (this.config == null) {
            throw null;
        }
        Thread thread = new WorkerThread(task);
        // getAndIncrement keeps names distinct within one factory even under concurrent calls:
        // with name source the first two threads are glide-source-thread-0 and
        // glide-source-thread-1.
        thread.setName("glide-" + this.threadName + "-thread-" + this.threadCount.getAndIncrement());
        return thread;
    }
}
