/*
 * Holds shadow parameters (blur radius, x/y offset and ARGB colour) and applies them to a paint.
 * applyTo scales the colour's alpha by a clamped level and then sets or clears the paint's shadow
 * layer. withAlpha folds such a level into the stored colour, and transform maps the offset and
 * radius through a matrix.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Matrix;

public final class ShadowStyle {
    public int color;
    public float offsetX;
    public float offsetY;
    public float radius;
    public float[] scratchPoints;

    public ShadowStyle() {
        this.radius = 0.0f;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.color = 0;
    }

    /**
     * Copies radius, offsets and colour but not the scratch array, so each copy allocates its own
     * on first transform.
     */
    public ShadowStyle(ShadowStyle shadowStyle) {
        this.radius = 0.0f;
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
        this.color = 0;
        this.radius = shadowStyle.radius;
        this.offsetX = shadowStyle.offsetX;
        this.offsetY = shadowStyle.offsetY;
        this.color = shadowStyle.color;
        this.scratchPoints = null;
    }

    public final void applyTo(int i, LayerPaint paint) {
        int alpha = Color.alpha(this.color);
        int clamped = GeometryUtils.clampByte(i);
        Matrix matrix = Matrices.IDENTITY;
        // Alpha 128 at level 255 stays 128; alpha 128 at level 128 gives 128/255·128/255·255 ≈
        // 64.25, truncated to 64.
        int i2 = (int) (alpha / 255.0f * clamped / 255.0f * 255.0f);
        if (i2 > 0) {
            // Paint removes the shadow layer when the radius is 0, so Float.MIN_VALUE keeps an
            // unblurred shadow instead.
            paint.setShadowLayer(Math.max(this.radius, Float.MIN_VALUE), this.offsetX, this.offsetY, Color.argb(i2, Color.red(this.color), Color.green(this.color), Color.blue(this.color)));
        } else {
            paint.clearShadowLayer();
        }
    }

    public final void withAlpha(int i) {
        // Alpha 255 at level 128 gives 255·128/255 = 128 after rounding.
        int scaled = Color.alpha(this.color) * GeometryUtils.clampByte(i);
        this.color = Color.argb(Math.round(scaled / 255.0f), Color.red(this.color), Color.green(this.color), Color.blue(this.color));
    }

    public final void transform(Matrix matrix) {
        if (this.scratchPoints == null) {
            this.scratchPoints = new float[2];
        }
        float[] fArr = this.scratchPoints;
        fArr[0] = this.offsetX;
        fArr[1] = this.offsetY;
        // mapVectors ignores the matrix's translation, so offsets are only scaled, rotated or
        // skewed.
        matrix.mapVectors(fArr);
        float[] fArr2 = this.scratchPoints;
        this.offsetX = fArr2[0];
        this.offsetY = fArr2[1];
        this.radius = matrix.mapRadius(this.radius);
    }
}
