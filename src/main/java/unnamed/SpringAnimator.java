package unnamed;

// A simple spring simulator.
public final class SpringAnimator {

    /**
     * timeDelta is in milliseconds and is turned into seconds; value is measured from position,
     * the rest point.
     */
    public final long step(float value, float velocity, long timeDelta) {
        float fc = value - position;
        double n = -this.damping;
        double o = timeDelta / 1000.0;
        // Critically damped motion around the rest position:
        // x(t) = (x0 + (v0 + c * x0) * t) * e^(-c * t), with its derivative as the new velocity.
        // Both results are packed as float bits, position high and velocity low.
        double p = fc + o * (velocity + this.damping * fc);
        float ex = (float) (position + p * Math.exp(n * o));
        float vel = (float) (p * Math.exp(n * o) * n + Math.exp(n * o) * (velocity + this.damping * fc));

        long bits = Float.floatToRawIntBits(ex);
        // The velocity bits are masked to 32 bits so its sign does not fill the upper half holding
        // the position.
        return (bits << 32) | (Float.floatToRawIntBits(vel) & 0xffffffffL);
    }

    public double damping;

    public float position;
}
