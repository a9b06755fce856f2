/*
 * Object pool whose acquire and release each hold the same private lock while calling the
 * superclass, so on one pool the two never run at once; capacity and release rules come from the
 * superclass.
 */
package unnamed;

import androidx.core.util.Pools$SimplePool;

public final class SynchronizedPool extends Pools$SimplePool {
    public final Object lock = new Object();

    public SynchronizedPool(int maxPoolSize) {
        super(maxPoolSize);
    }

    @Override
    public final boolean release(Object element) {
        synchronized(lock) {
            return super.release(element);
        }
    }

    @Override
    public final Object acquire() {
        synchronized(lock) {
            return super.acquire();
        }
    }
}
