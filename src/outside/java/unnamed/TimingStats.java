/*
 * Mutable timing counters: a fresh StatsBuffer, lastTime starting at -1, and count and total
 * starting at 0.
 */
package unnamed;

public final class TimingStats {
    public final StatsBuffer buffer;
    public long lastTime;
    public long count;
    public long total;

    public TimingStats() {
        StatsBuffer defaults = BufferDefaults.EMPTY;
        this.buffer = new StatsBuffer();
        this.lastTime = -1L;
        this.count = 0L;
        this.total = 0L;
    }
}
