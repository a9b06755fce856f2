/*
 * A Runnable whose action is chosen by an integer type fixed at construction, so one class can
 * stand for several small tasks. Three shared instances exist for types 6, 7 and 8. run dispatches
 * on the type, and toString gives type 1 a fixed name.
 */
package unnamed;

import android.os.Trace;
import android.util.Log;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class TaggedRunnable implements Runnable {
    public static final TaggedRunnable TASK_SIX = new TaggedRunnable(6);
    public static final TaggedRunnable TASK_SEVEN = new TaggedRunnable(7);
    public static final TaggedRunnable TASK_EIGHT = new TaggedRunnable(8);

    public final int type;

    /**
     * The connection argument is ignored. This constructor always sets type 4, whose run logs that
     * the referrer service disconnected.
     */
    public TaggedRunnable(ReferrerConnection connection) {
        this.type = 4;
    }

    private void cancel() {

    }

    private void release() {

    }

    private void reset() {

    }

    private void flush() {

    }

    @Override
    public void run() {
        // Types 1, 2, 6 and 7 do nothing, and type 3 always throws. Any type without its own case,
        // including the shared type 8 instance, ends in IllegalStateException.
        switch (this.type) {
            case 0:
                try {
                    // Because the trace section is closed in finally, it still ends if loading
                    // throws.
                    Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                    if (EmojiLoader.isInitialized()) {
                        EmojiLoader.getInstance().load();
                    }
                } finally {
                    Trace.endSection();
                }
                return;
            case 1:
                return;
            case 2:
                return;
            case 3:
                throw new RuntimeException("Crash Test");
            case 4:
                Log.d("RNInstallReferrerClient", "InstallReferrerService disconnected");
                return;
            case 5:
                // The loop runs over a copy of the keys, so removing entries from the registry
                // while iterating does not break the iteration.
                Iterator iterator = (new ArrayList(((AbstractMap) ExecutorRegistry.executors).keySet())).iterator();
                while (iterator.hasNext()) {
                    ScheduledThreadPoolExecutor executor = (ScheduledThreadPoolExecutor) iterator.next();
                    // Executors that are shut down are removed from the registry; executors still
                    // running have their cancelled tasks purged.
                    if (executor.isShutdown()) {
                        ExecutorRegistry.executors.remove(executor);
                    } else {
                        executor.purge();
                    }
                }
                return;
            case 6:
                return;
            case 7:
                return;
            default:
                throw new IllegalStateException("Span was closed by an invalid call to SpanEndSignal.run()");
        }
    }

    @Override
    public String toString() {
        String description;
        // Only type 1 gets a fixed name; every other type uses Object's default text.
        if (this.type == 1) {
            description = "EmptyRunnable";
        } else {
            description = super.toString();
        }

        return description;
    }

    public TaggedRunnable(int type) {
        this.type = type;
    }
}
