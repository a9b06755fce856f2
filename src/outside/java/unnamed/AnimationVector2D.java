/*
 * A two-component float vector with access by index, where index 0 is v1 and index 1 is v2.
 * setComponent ignores any other index and getComponent returns 0 for it, so out-of-range indices
 * never throw. newZero builds a fresh (0, 0) instance rather than resetting this one.
 */
package unnamed;

public final class AnimationVector2D extends ScopeBuilder {

    public float v1;

    public float v2;

    public AnimationVector2D(float v1, float v2) {
        super(4);
        this.v1 = v1;
        this.v2 = v2;
    }

    @Override
    public final void setComponent(int index, float value) {
        if (index == 0) {
            v1 = value;
        } else if (index == 1) {
            v2 = value;
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof AnimationVector2D) {
            AnimationVector2D o = (AnimationVector2D) other;
            // Compares both components with primitive ==, so two vectors with a NaN component are
            // never equal.
            return (o.v1 == this.v1 && o.v2 == this.v2);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Order matters: (1, 2) gives Float.hashCode(1)*31 + Float.hashCode(2), which generally
        // differs from (2, 1).
        return Float.hashCode(this.v1) * 31 + Float.hashCode(this.v2);
    }

    @Override
    public final float getComponent(int index) {
        switch (index) {
            case 0:
                return v1;
            case 1:
                return v2;
            default:
                return 0.0F;
        }
    }

    @Override
    public final int getComponentCount() {
        return 2;
    }

    @Override
    public final ScopeBuilder newZero() {
        return new AnimationVector2D(0.0F, 0.0F);
    }

    @Override
    public final String toString() {
        return "AnimationVector2D: v1 = " + this.v1 + ", v2 = " + this.v2;
    }
}
