/*
 * Forwards every tick to the target's handleTick and ignores the tick count.
 */
package unnamed;

public final class HostRelay implements TickListener {

    public final TickTarget target;

    public HostRelay(TickTarget target) {
        this.target = target;
    }

    @Override
    public final void onTick(int tickCount) {
        target.handleTick();
    }
}
