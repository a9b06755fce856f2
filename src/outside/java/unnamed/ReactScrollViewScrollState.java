/*
 * Holds a scroll view's scroll state as eight fields, with equality, hashing and a string form
 * over all of them.
 */
package unnamed;

import android.graphics.Point;

public final class ReactScrollViewScrollState {

    /**
     * The three flags and decelerationRate can be changed after construction; the point references
     * and paddings are final.
     */
    public boolean isCanceled;
    public boolean isFinished;
    public float decelerationRate;
    public final Point finalAnimatedPositionScroll;
    public final int scrollAwayPaddingTop;
    public final int scrollAwayPaddingBottom;
    public final Point lastStateUpdateScroll;
    public boolean isUpdatedByScroll;

    public ReactScrollViewScrollState(Point finalAnimatedPositionScroll, int scrollAwayPaddingTop, int scrollAwayPaddingBottom, Point lastStateUpdateScroll, boolean isCanceled, boolean isFinished, float decelerationRate, boolean isUpdatedByScroll) {
        this.finalAnimatedPositionScroll = finalAnimatedPositionScroll;
        this.scrollAwayPaddingTop = scrollAwayPaddingTop;
        this.scrollAwayPaddingBottom = scrollAwayPaddingBottom;
        this.lastStateUpdateScroll = lastStateUpdateScroll;
        this.isCanceled = isCanceled;
        this.isFinished = isFinished;
        this.decelerationRate = decelerationRate;
        this.isUpdatedByScroll = isUpdatedByScroll;
    }

    /**
     * Defaults: final position at the origin, zero padding, lastStateUpdateScroll at (-1, -1), not
     * canceled, finished, deceleration 0.985, not updated by scroll.
     */
    public ReactScrollViewScrollState() {
        this(new Point(), 0, 0, new Point(-1, -1), false, true, 0.985F, false);
    }

    /**
     * Compares every field. Points go through ObjectEquality.areEqual and the rate through
     * Float.compare, so NaN equals NaN while 0.0 and -0.0 differ.
     */
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof ReactScrollViewScrollState)) return false;

        ReactScrollViewScrollState other = (ReactScrollViewScrollState) object;
        if (!ObjectEquality.areEqual(this.finalAnimatedPositionScroll, other.finalAnimatedPositionScroll)) return false;
        if (this.scrollAwayPaddingTop != other.scrollAwayPaddingTop) return false;
        if (this.scrollAwayPaddingBottom != other.scrollAwayPaddingBottom) return false;
        if (!ObjectEquality.areEqual(this.lastStateUpdateScroll, other.lastStateUpdateScroll)) return false;
        if (this.isCanceled != other.isCanceled) return false;
        if (this.isFinished != other.isFinished) return false;
        if (Float.compare(this.decelerationRate, other.decelerationRate) != 0) return false;
        if (this.isUpdatedByScroll != other.isUpdatedByScroll) return false;

        return true;
    }

    /**
     * Mixes fields in the same order as equals, using multiplier 31. floatToIntBits agrees with
     * Float.compare, so equal states hash alike. Since the flags and rate are mutable, a state
     * should not be changed while it is a key in a hash-based collection.
     */
    public int hashCode() {
        int result = this.finalAnimatedPositionScroll.hashCode();
        result = result * 31 + this.scrollAwayPaddingTop;
        result = result * 31 + this.scrollAwayPaddingBottom;
        result = result * 31 + this.lastStateUpdateScroll.hashCode();
        result = result * 31 + Boolean.hashCode(this.isCanceled);
        result = result * 31 + Boolean.hashCode(this.isFinished);
        result = result * 31 + Float.floatToIntBits(this.decelerationRate);
        result = result * 31 + Boolean.hashCode(this.isUpdatedByScroll);

        return result;
    }

    /**
     * Prints the fields in the same order as equals, using Point's own string form for both
     * points.
     */
    public String toString() {
        return "ReactScrollViewScrollState(finalAnimatedPositionScroll=" + this.finalAnimatedPositionScroll
                + ", scrollAwayPaddingTop=" + this.scrollAwayPaddingTop
                + ", scrollAwayPaddingBottom=" + this.scrollAwayPaddingBottom
                + ", lastStateUpdateScroll=" + this.lastStateUpdateScroll
                + ", isCanceled=" + this.isCanceled
                + ", isFinished=" + this.isFinished
                + ", decelerationRate=" + this.decelerationRate
                + ", isUpdatedByScroll=" + this.isUpdatedByScroll + ")";
    }
}
