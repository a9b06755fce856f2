/*
 * Holds the shared log tag that WorkLogger builds for the WorkForegroundRunnable name.
 */
package unnamed;

public abstract class WorkForegroundLogTag {
    public static final String TAG = WorkLogger.createTag("WorkForegroundRunnable");
}
