/*
 * Pairs a mutable enabled flag with a long timestamp, defaulting to false and zero.
 */
package unnamed;

public final class TimedFlag {

  public boolean enabled;
  public long timestamp;

  public TimedFlag(long timestamp, boolean enabled) {
    this.enabled = enabled;
    this.timestamp = timestamp;
  }

  public TimedFlag() {
  }
}
