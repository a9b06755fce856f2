/*
 * Wraps a boolean as a typed value that orders, compares and hashes alongside other
 * AbstractBoolValue kinds through a shared type code.
 */
package unnamed;

import java.util.Arrays;

public final class BoolValue extends AbstractBoolValue {
    public final boolean value;

    public BoolValue(boolean value) {
        this.value = value;
    }

    @Override
    public int typeNumber() {
        return typeCode((byte) -32);
    }

    @Override
    public int compareTo(Object object) {
        // A non-AbstractBoolValue argument fails this cast with ClassCastException.
        AbstractBoolValue other = (AbstractBoolValue) object;
        int otherType = other.typeNumber();
        int type = typeCode((byte) -32);
        // Values of another type are ordered by their type code.
        if (type != otherType) {
            return type - other.typeNumber();
        }
        // Relies on an equal type code meaning the other value is also a BoolValue.
        BoolValue otherBool = (BoolValue) other;
        // false sorts before true.
        return (this.value ? 21 : 20) - (otherBool.value ? 21 : 20);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        Class type = object.getClass();
        // Requires the exact class, so only two BoolValue instances can be equal.
        if (BoolValue.class != type) {
            return false;
        }
        BoolValue other = (BoolValue) object;
        return this.value == other.value;
    }

    @Override
    public int hashCode() {
        int type = typeCode((byte) -32);
        // Mixes the type code into the hash along with the boolean.
        Object[] parts = new Object[]{Integer.valueOf(type), Boolean.valueOf(this.value)};
        return Arrays.hashCode(parts);
    }

    @Override
    public String toString() {
        return Boolean.toString(this.value);
    }
}
