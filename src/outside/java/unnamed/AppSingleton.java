/*
 * Lazily creates one process-wide AppSingleton using double-checked locking. The volatile field
 * makes the fully built instance visible to other threads.
 */
package unnamed;

public final class AppSingleton extends PortfolioWidgetUpdater {
    public static final DispatchExecutor FALLBACK_HELPER = new DispatchExecutor(0);
    public static volatile AppSingleton instance;
    public final TaskDelegate cache;

    public AppSingleton() {
        this.cache = new TaskDelegate();
    }

    public static AppSingleton getInstance() {
        // The fast path skips the lock once the instance exists.
        if (instance != null) {
            return instance;
        }
        synchronized (AppSingleton.class) {
            if (instance == null) {
                instance = new AppSingleton();
            }
        }
        return instance;
    }
}
