/*
 * Builds draw data for an animated drop shadow. Five properties (color, alpha, angle, offset,
 * radius) are created from their params and registered on the owner layer, with this object
 * listening to each. Any change is forwarded to the parent layer via onUpdate. buildShadow turns
 * the current values into a ShadowDrawData in the owner layer's local space.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Matrix;

/** Drop shadow whose color, alpha, angle, offset and radius are animated properties. */
public final class ShadowContentFactory implements Updatable {
    public static final float SHADOW_BLUR_NORMALIZATION_FACTOR = 0.33f;
    public final ColorProperty colorProperty;
    public final FloatProperty alphaValue;
    public final FloatProperty angleValue;
    public final Lifecycle ownerLayer;
    public final Lifecycle parentLayer;
    public final FloatProperty offsetValue;
    public final FloatProperty radiusValue;
    public Matrix matrix;

    /**
     * Each param is cast to a fixed type (ColorParam or FloatParam), so a param of another type
     * throws ClassCastException here.
     */
    public ShadowContentFactory(final Lifecycle parentLayer, final Lifecycle ownerLayer, final ShadowParams params) {
        this.parentLayer = parentLayer;
        this.ownerLayer = ownerLayer;

        final var colorProperty = ((ColorParam) params.color).createProperty();
        this.colorProperty = (ColorProperty) colorProperty;
        colorProperty.addListener(this);
        ownerLayer.addProperty(this.colorProperty);

        final var alphaProperty = ((FloatParam) params.alpha).createProperty();
        this.alphaValue = alphaProperty;
        alphaProperty.addListener(this);
        ownerLayer.addProperty(this.alphaValue);

        final var angleProperty = ((FloatParam) params.angle).createProperty();
        this.angleValue = angleProperty;
        angleProperty.addListener(this);
        ownerLayer.addProperty(this.angleValue);

        final var offsetProperty = ((FloatParam) params.offset).createProperty();
        this.offsetValue = offsetProperty;
        offsetProperty.addListener(this);
        ownerLayer.addProperty(this.offsetValue);

        final var radiusProperty = ((FloatParam) params.radius).createProperty();
        this.radiusValue = radiusProperty;
        radiusProperty.addListener(this);
        ownerLayer.addProperty(this.radiusValue);
    }

    @Override
    public void onUpdate() {
        parentLayer.notifyUpdate();
    }

    /** Derives dx/dy from (angle, offset). */
    public ShadowDrawData buildShadow(final Matrix parentMatrix, final int shadowAlpha) {
        // Degrees to radians.
        final var angleRad = angleValue.getFloatValue() * 0.017453292f;
        // dx = sin(a) × offset and dy = cos(a + π) × offset = −cos(a) × offset, so 0° points up
        // the screen. Example: offset 10 at 0° gives (0, −10); at 90° it gives (10, ≈0).
        final var offset = (Float) offsetValue.getValue();
        final var dx = (float) Math.sin(angleRad) * offset;
        final var dy = (float) Math.cos(angleRad + Math.PI) * offset;
        final var rawRadius = (Float) radiusValue.getValue();
        final var color = (Integer) colorProperty.getValue();
        // The property alpha is scaled by shadowAlpha / 255 and rounded. Example: 128 with
        // shadowAlpha 255 gives 128; with 128 it gives round(64.25) = 64.
        final var finalAlpha = Math.round(((Float) alphaValue.getValue()) * shadowAlpha / 255f);
        final var shadowColor = Color.argb(finalAlpha, Color.red(color), Color.green(color), Color.blue(color));

        final var shadow = new ShadowDrawData();
        shadow.radius = rawRadius * SHADOW_BLUR_NORMALIZATION_FACTOR;
        shadow.offsetX = dx;
        shadow.offsetY = dy;
        shadow.color = shadowColor;
        shadow.filter = null;
        // The parent matrix goes on first, then the inverse of the owner's transform. The matrix
        // used for that inverse is allocated once and reused on later calls.
        shadow.applyMatrix(parentMatrix);

        if (matrix == null) matrix = new Matrix();
        ownerLayer.transform.getValue().invert(matrix);
        shadow.applyMatrix(matrix);

        return shadow;
    }

    /**
     * Gives the alpha property a listener built from the given scene, through setListener rather
     * than addListener.
     */
    public void attachTo(final ShadowScene context) {
        final var updatable = new ShadowDrawEvent(context);
        alphaValue.setListener(updatable);
    }
}
