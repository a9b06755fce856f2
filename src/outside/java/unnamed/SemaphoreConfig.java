package unnamed;

/**
 * Tuning values read from system properties and the cell state markers used by the semaphore.
 */
public abstract class SemaphoreConfig
{
 /**
  * The default is 100, overridable through the named system property; the other two arguments are
  * passed as they stand.
  */
 public static final int MAX_SPIN_CYCLES = ScopeRunner.systemProp(100, 12, "kotlinx.coroutines.semaphore.maxSpinCycles");

 public static final StateMarker PERMIT = new StateMarker("PERMIT", 2);

 public static final StateMarker TAKEN = new StateMarker("TAKEN", 2);

 public static final StateMarker BROKEN = new StateMarker("BROKEN", 2);

 public static final StateMarker CANCELLED = new StateMarker("CANCELLED", 2);

 /**
  * The default is 16 cells per segment, overridable through the named system property.
  */
 public static final int SEGMENT_SIZE = ScopeRunner.systemProp(16, 12, "kotlinx.coroutines.semaphore.segmentSize");

}
