/*
 * Mutable holder for the density, layout direction, canvas and packed size used for one draw, with
 * value-based equality over all four fields.
 */
package unnamed;

public final class DrawParams {

    public ScrollDensityHolder density;

    public LayoutDirectionKind layoutDirection;

    public DrawCanvas canvas;

    public long size;

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DrawParams)) {
            return false;
        }
        DrawParams otherParams = (DrawParams) other;
        // density and canvas are compared through ObjectEquality.areEqual, layoutDirection by
        // reference, and size as a raw long.
        return ObjectEquality.areEqual(this.density, otherParams.density) && this.layoutDirection == otherParams.layoutDirection && ObjectEquality.areEqual(this.canvas, otherParams.canvas) && this.size == otherParams.size;
    }

    @Override
    public final int hashCode() {
        // density, layoutDirection and canvas are dereferenced directly, so all three must be
        // non-null before hashing.
        int iHashCode = this.density.hashCode();
        return Long.hashCode(this.size) + ((this.canvas.hashCode() + ((this.layoutDirection.hashCode() + (iHashCode * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        // size is printed through SizeFormat.toSizeString instead of as its raw long value.
        return "DrawParams(density=" + this.density + ", layoutDirection=" + this.layoutDirection + ", canvas=" + this.canvas + ", size=" + SizeFormat.toSizeString(this.size) + ')';
    }
}
