/*
 * Wraps a 32-bit int that is read as unsigned, so its ordering and text follow the unsigned value.
 */
package unnamed;

public final class UnsignedInt implements Comparable {

    public final int value;

    public UnsignedInt(int value) {
        this.value = value;
    }

    @Override
    public final int compareTo(Object obj) {
        // Comparing against anything other than an UnsignedInt throws ClassCastException.
        int other = ((UnsignedInt) obj).value;

        int thisSigned = this.value ^ Integer.MIN_VALUE; // Flip the sign bit so signed comparison orders unsigned values
        int otherSigned = other ^ Integer.MIN_VALUE;

        // Example: -1 (0xFFFFFFFF) flips to 0x7FFFFFFF and 1 flips to 0x80000001, which is
        // negative, so -1 sorts above 1, matching 4294967295 > 1.
        return ObjectEquality.compare(thisSigned, otherSigned);
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof UnsignedInt)) return false;
        int other = ((UnsignedInt) obj).value;
        return this.value == other;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.value);
    }

    @Override
    public final String toString() {
        // Convert to unsigned long without sign.
        long uintValue = this.value & 0xFFFFFFFFL;
        // Masking to the low 32 bits gives the unsigned value, so -1 prints as 4294967295.
        return String.valueOf(uintValue);
    }
}
