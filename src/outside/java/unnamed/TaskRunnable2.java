/*
 * Runnable that dispatches on kind over three untyped slots and a flag. Kind 0 casts the slots to
 * a crash reporter, an event and session metadata, then persists the event under the session id
 * through the reporter's coordinator, passing the flag along. Before that it logs a debug line
 * when its tag is loggable at level 3, which is Log.DEBUG. Every other kind casts the slots to an
 * i, a View and a g, calls d with the view, the g object and the inverted flag, and calls h in a
 * finally block so h runs even when d throws.
 */
package unnamed;

import android.util.Log;
import android.view.View;

public final class TaskRunnable2 implements Runnable
{
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final boolean flag;

    public TaskRunnable2(final int kind, final Object primary, final Object secondary, final Object tertiary, final boolean flag) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                final CrashReporter reporter = (CrashReporter)this.primary;
                final CrashEvent event = (CrashEvent)this.secondary;
                final SessionMetadata session = (SessionMetadata)this.tertiary;
                final boolean flag = this.flag;
                if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                    Log.d("FirebaseCrashlytics", "disk worker: log non-fatal event to persistence", (Throwable)null);
                }
                ((ReportingCoordinator)reporter.coordinator).persistEvent(event, session.sessionId, flag);
                break;
            }
            default: {
                final io.sentry.android.replay.screenshot.i screenshot = (io.sentry.android.replay.screenshot.i)this.primary;
                final View view = (View)this.secondary;
                final io.sentry.android.replay.viewhierarchy.g viewHierarchy = (io.sentry.android.replay.viewhierarchy.g)this.tertiary;
                final boolean flag2 = !this.flag;
                try {
                    screenshot.d(view, viewHierarchy, flag2);
                }
                finally {
                    screenshot.h();
                }
            }
        }
    }
}
