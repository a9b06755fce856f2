/*
 * Static state only: a volatile FlagsContext slot starting as null, a shared lock object, and an
 * ID counter starting at 0.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public abstract class LazyHolderState {
    public static volatile FlagsContext cachedInstance = null;
    public static final Object lock = new Object();
    public static final AtomicInteger idCounter;

    static {
        new AtomicReference<>();
        idCounter = new AtomicInteger(0);
    }
}
