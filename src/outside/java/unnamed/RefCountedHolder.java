package unnamed;

import java.util.IdentityHashMap;

/**
 * Holds a value together with a reference count that starts at 1. Optionally keeps a per-identity
 * instance count of held values.
 */
public final class RefCountedHolder {
  /**
   * Shared across all holders and keyed by identity, so equal but distinct values are counted
   * apart. Guarded by its own monitor.
   */
  public static final IdentityHashMap<Object, Integer> instanceCounts = new IdentityHashMap<>();

  public Object value;

  public final HolderTag tag;
  public int refCount;

  /**
   * Creates a new holder with an initial reference count of 1.
   *
   * @param value The value to reference count.
   * @param tag A descriptor of the held value.
   * @param traceInstances If {@code true} the instance count for this value's identity is incremented.
   */
  public RefCountedHolder(Object value, HolderTag tag, boolean traceInstances) {
    this.value = value;
    this.tag = tag;
    this.refCount = 1;
    if (!traceInstances) return;
    synchronized (instanceCounts) {
      var count = instanceCounts.get(value);
      // The first time a value is held its count starts at 1, and each later holder adds 1.
      if (count == null) instanceCounts.put(value, 1);
      else instanceCounts.put(value, count + 1);
    }
  }

  public synchronized Object getValue() {
    return this.value;
  }
}
