/*
 * A value object for one rollout assignment: a variant, a parameter key and value, and a template
 * version, with field-by-field equality and a hash code that agrees with it.
 */
package unnamed;

public final class RolloutAssignment extends RolloutAssignmentBase {

    public final RolloutVariantBase rolloutVariant;
    public final String parameterKey;
    public final String parameterValue;
    public final long templateVersion;

    public RolloutAssignment(
            RolloutVariant rolloutVariant,
            String parameterKey,
            String parameterValue,
            long templateVersion) {
        this.rolloutVariant = rolloutVariant;
        this.parameterKey = parameterKey;
        this.parameterValue = parameterValue;
        this.templateVersion = templateVersion;
    }

    @Override
    public String toString() {
        // The version and the closing "}" are passed to appendLongAndClose to finish the string
        // after the other fields are appended.
        return OutlinedHelpers.appendLongAndClose(new StringBuilder("RolloutAssignment{rolloutVariant=")
                .append(rolloutVariant).append(", parameterKey=")
                .append(parameterKey).append(", parameterValue=")
                .append(parameterValue).append(", templateVersion="), templateVersion, "}");
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof RolloutAssignmentBase) {
            RolloutAssignment that = (RolloutAssignment) o;
            // All four fields must match. The object fields are compared with equals, so this
            // instance's fields must be non-null; the version is compared with ==.
            return this.rolloutVariant.equals(that.rolloutVariant)
                    && this.parameterKey.equals(that.parameterKey)
                    && this.parameterValue.equals(that.parameterValue)
                    && this.templateVersion == that.templateVersion;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is mixed in by a multiply by 1000003 followed by an XOR, in the same order as
        // equals, so equal objects get equal hashes.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= rolloutVariant.hashCode();
        h$ *= 1000003;
        h$ ^= parameterKey.hashCode();
        h$ *= 1000003;
        h$ ^= parameterValue.hashCode();
        h$ *= 1000003;
        // Folds the 64-bit version into 32 bits by XORing its high and low halves, as
        // Long.hashCode does: 0x100000001 gives 1 ^ 1 = 0.
        h$ ^= (int) ((templateVersion >>> 32) ^ templateVersion);
        return h$;
    }
}
