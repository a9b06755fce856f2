/*
 * An immutable float rectangle given by its origin and size, with value equality, a matching hash
 * code and a readable string form.
 */
package unnamed;

public final class FloatRect {

    public final float x;
    public final float y;
    public final float width;
    public final float height;

    public FloatRect(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FloatRect)) {
            return false;
        }
        FloatRect that = (FloatRect) obj;
        // Float.compare is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0, which
        // keeps equals consistent with Float.hashCode.
        if (Float.compare(this.x, that.x) != 0) {
            return false;
        }
        if (Float.compare(this.y, that.y) != 0) {
            return false;
        }
        if (Float.compare(this.width, that.width) != 0) {
            return false;
        }
        return Float.compare(this.height, that.height) == 0;
    }

    public int hashCode() {
        // The hash of x is multiplied by 31, y and width are mixed in by hashFloatStep with the
        // same factor, and the hash of height is added last without a further multiply.
        int result = Float.hashCode(this.x) * 31;
        result = OutlinedHelpers.hashFloatStep(this.y, result, 31);
        result = OutlinedHelpers.hashFloatStep(this.width, result, 31);
        return Float.hashCode(this.height) + result;
    }

    public String toString() {
        return "Rect(x=" + this.x + ", y=" + this.y + ", width=" + this.width + ", height=" + this.height + ")";
    }
}
