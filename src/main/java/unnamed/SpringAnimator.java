package unnamed;

// A simple spring simulator.
public final class SpringAnimator {

    /**
     * timeDelta is in milliseconds and is turned into seconds; value is measured from position,
     * the rest point.
     */
    public final long step(float value, float velocity, long timeDelta) {
        float displacement = value - position;
        double negDamping = -this.damping;
        double seconds = timeDelta / 1000.0;
        // Critically damped motion around the rest position:
        // x(t) = (x0 + (v0 + c * x0) * t) * e^(-c * t), with its derivative as the new velocity.
        // Both results are packed as float bits, position high and velocity low.
        double amplitude = displacement + seconds * (velocity + this.damping * displacement);
        float newPosition = (float) (position + amplitude * Math.exp(negDamping * seconds));
        float newVelocity = (float) (amplitude * Math.exp(negDamping * seconds) * negDamping + Math.exp(negDamping * seconds) * (velocity + this.damping * displacement));

        long bits = Float.floatToRawIntBits(newPosition);
        // The velocity bits are masked to 32 bits so its sign does not fill the upper half holding
        // the position.
        return (bits << 32) | (Float.floatToRawIntBits(newVelocity) & 0xffffffffL);
    }

    public double damping;

    public float position;
}
