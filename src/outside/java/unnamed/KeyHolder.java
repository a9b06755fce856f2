/*
 * Wraps a LookupKey so that two holders are equal, and share a hash, exactly when their keys are
 * equal.
 */
package unnamed;

public final class KeyHolder {
    public final LookupKey key;

    public KeyHolder(LookupKey key) {
        this.key = key;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof KeyHolder) {
            return this.key.equals(((KeyHolder) obj).key);
        }
        return false;
    }

    public final int hashCode() {
        return this.key.hashCode() * 31;
    }
}
