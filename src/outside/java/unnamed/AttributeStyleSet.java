/*
 * Reads four values from XML attributes of StyleableIds.PROPERTY_SET into public fields. Each read
 * uses the field's current value as its default, so a field whose attribute is absent stays
 * unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class AttributeStyleSet {
    public int duration;
    public int easing;
    public float scale;
    public float rotation;

    public final void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(attributeSet, StyleableIds.PROPERTY_SET);
        int indexCount = typedArrayObtainStyledAttributes.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = typedArrayObtainStyledAttributes.getIndex(i);
            // Indexes are positions within PROPERTY_SET: 1 is scale, 0 is easing, 4 is duration
            // and 3 is rotation. Index 2 and any other index are ignored.
            if (index == 1) {
                this.scale = typedArrayObtainStyledAttributes.getFloat(index, this.scale);
            } else if (index == 0) {
                // A value outside the bounds of EASING_TABLE makes the lookup that follows throw
                // ArrayIndexOutOfBoundsException.
                int value = typedArrayObtainStyledAttributes.getInt(index, this.easing);
                this.easing = value;
                // The raw attribute value is an index into the lookup table.
                this.easing = LayoutConstants.EASING_TABLE[value];
            } else if (index == 4) {
                this.duration = typedArrayObtainStyledAttributes.getInt(index, this.duration);
            } else if (index == 3) {
                this.rotation = typedArrayObtainStyledAttributes.getFloat(index, this.rotation);
            }
        }
        // recycle hands the TypedArray back to the framework, so it must not be read after this
        // call.
        typedArrayObtainStyledAttributes.recycle();
    }
}
