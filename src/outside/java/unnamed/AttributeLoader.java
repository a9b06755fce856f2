/*
 * Reads a group of motion-related XML attributes into public fields. A static SparseIntArray turns
 * each styleable index into a case number. loadAttributes walks only the indices actually present
 * in the AttributeSet and copies each value into its field. An attribute absent from the XML
 * leaves its field unchanged, because every getter is given the field's current value as its
 * default.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;

public final class AttributeLoader {
    /**
     * Keys are indices into Styleables.attributeLoader and values are the case labels in
     * loadAttributes. An index missing from the map reads as 0, falls to the default branch and is
     * ignored.
     */
    public static final SparseIntArray ATTRIBUTE_INDEX_MAP = new SparseIntArray();
    public int attr;
    public int interpolator;
    public String name;
    public int pathMotionArc;
    public int pivotAnchor;
    public float transitionEasing;
    public float transitionPathRotate;
    public int transitionReverse;
    public float motionStagger;

    static {
        ATTRIBUTE_INDEX_MAP.append(3, 1);
        ATTRIBUTE_INDEX_MAP.append(5, 2);
        ATTRIBUTE_INDEX_MAP.append(9, 3);
        ATTRIBUTE_INDEX_MAP.append(2, 4);
        ATTRIBUTE_INDEX_MAP.append(1, 5);
        ATTRIBUTE_INDEX_MAP.append(0, 6);
        ATTRIBUTE_INDEX_MAP.append(4, 7);
        ATTRIBUTE_INDEX_MAP.append(8, 8);
        ATTRIBUTE_INDEX_MAP.append(7, 9);
        ATTRIBUTE_INDEX_MAP.append(6, 10);
    }

    public final void loadAttributes(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, Styleables.attributeLoader);
        int indexCount = obtainStyledAttributes.getIndexCount();
        // getIndexCount covers only the attributes actually set by the XML or style, not every
        // styleable entry.
        for (int i = 0; i < indexCount; i++) {
            int index = obtainStyledAttributes.getIndex(i);
            // Here break and continue both move on to the next index, since nothing follows the
            // switch in the loop body.
            switch (ATTRIBUTE_INDEX_MAP.get(index)) {
                case 1:
                    this.transitionEasing = obtainStyledAttributes.getFloat(index, this.transitionEasing);
                    break;
                case 2:
                    this.pivotAnchor = obtainStyledAttributes.getInt(index, this.pivotAnchor);
                    break;
                case 3:
                    // the value is read but not stored
                    if (obtainStyledAttributes.peekValue(index).type == 3) {
                        obtainStyledAttributes.getString(index);
                        break;
                    } else {
                        String easing = DragCallback.easingNames[obtainStyledAttributes.getInteger(index, 0)];
                        continue;
                    }
                case 4:
                    obtainStyledAttributes.getInt(index, 0);
                    break;
                case 5:
                    // ConstraintAttributes.lookupId receives the current attr as its fallback
                    // value.
                    this.attr = ConstraintAttributes.lookupId(obtainStyledAttributes, index, this.attr);
                    break;
                case 6:
                    this.interpolator = obtainStyledAttributes.getInteger(index, this.interpolator);
                    break;
                case 7:
                    this.transitionPathRotate = obtainStyledAttributes.getFloat(index, this.transitionPathRotate);
                    break;
                case 8:
                    this.transitionReverse = obtainStyledAttributes.getInteger(index, this.transitionReverse);
                    break;
                case 9:
                    this.motionStagger = obtainStyledAttributes.getFloat(index, this.motionStagger);
                    break;
                case 10:
                    // TypedValue type 1 is TYPE_REFERENCE and type 3 is TYPE_STRING. A reference
                    // goes straight to getResourceId, which yields -1 when nothing resolves.
                    TypedValue peekValue = obtainStyledAttributes.peekValue(index);
                    int valueType = peekValue.type;
                    if (valueType == 1) {
                        this.pathMotionArc = obtainStyledAttributes.getResourceId(index, -1);
                        continue;
                    } else if (valueType == 3) {
                        this.name = obtainStyledAttributes.getString(index);
                        // A string containing "/" after its first character is also resolved as a
                        // resource id. A plain name only sets name and leaves pathMotionArc as it
                        // was.
                        if (this.name.indexOf("/") > 0) {
                            this.pathMotionArc = obtainStyledAttributes.getResourceId(index, -1);
                            break;
                        } else {
                            continue;
                        }
                    } else {
                        obtainStyledAttributes.getInteger(index, this.pathMotionArc);
                        continue;
                    }
                default:
                    break;
            }
        }
        // A TypedArray must be recycled once reading is done, so no getter may follow this call.
        obtainStyledAttributes.recycle();
    }
}
