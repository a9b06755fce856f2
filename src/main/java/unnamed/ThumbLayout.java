package unnamed;

import android.graphics.RectF;

import kotlin.NoWhenBranchMatchedException;

public final class ThumbLayout {
    public final RectF centerRect;
    public final float centerX;
    public final float endX;
    public final RectF extraRect;
    public final RectF iconRect;
    public final RectF labelRect;
    public final RectF leftRect;
    public float radius;
    public final RectF rightRect;
    public final float startX;
    public final RectF thumbRect;
    public final RectF trackRect;

    /**
     * Every rect spans height 0..height from setRectBounds, except leftRect, which is 32*density tall and
     * centred vertically. Other ordinals than 0 and 1 throw NoWhenBranchMatchedException.
     */
    public ThumbLayout(RowMode rowMode, RowData rowData, float width, float height, float density) {
        float f4;
        float f5;
        float f6;
        float f7;
        float f8;
        float f9;
        float f10;
        boolean extraOnly = rowData.extraOnly;
        this.trackRect = new RectF();
        this.leftRect = new RectF();
        this.rightRect = new RectF();
        this.centerRect = new RectF();
        this.iconRect = new RectF();
        this.labelRect = new RectF();
        this.thumbRect = new RectF();
        this.extraRect = new RectF();
        float f11 = density * 32.0f;
        int ordinal = rowMode.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            // Mode 1 uses 14*density side padding and 4*density gaps. The rest is split into 5.3+f4 units,
            // with f4 0.9 for an empty subtitle and otherwise 1.0. Example: width=400, density=1 gives
            // 364/6.3 ≈ 57.8 per unit.
            float f12 = 14.0f * density;
            float f13 = width - (2.0f * f12);
            float f14 = 4.0f * density;
            float f15 = f13 - (2.0f * f14);
            if (rowData.tagText.length() == 0) {
                f4 = 0.9f;
            } else {
                f4 = 1.0f;
            }
            float f16 = f4 + 5.3f;
            float f17 = f15 / f16;
            setRectBounds(height, this.trackRect, f12, 28.0f * density);
            float f18 = this.trackRect.right;
            float f19 = 6.0f * density;
            float f20 = f18 + f19;
            float f21 = f20 + f11;
            this.leftRect.set(f20, (height - f11) / 2.0f, f21, (height + f11) / 2.0f);
            float f22 = f21 + f19;
            // rightRect ends one 6*density gap before the point 2.5 units past the left padding.
            float f23 = (2.5f * f17) + f12;
            setRectBounds(height, this.rightRect, f22, (f23 - f22) - f19);
            setRectBounds(height, this.centerRect, f23 + f14, f17 * 1.8f);
            setRectBounds(height, this.iconRect, this.centerRect.right + f14, f17 * 1.0f);
            setRectBounds(height, this.labelRect, this.iconRect.right, f4 * f17);
            this.thumbRect.set(this.labelRect);
            this.centerX = this.thumbRect.right - (16.0f * density);
            this.startX = 0.0f;
            this.endX = width;
            this.radius = 2.0f * density;
            return;
        }
        // Mode 0 uses 20*density padding, and split halves the usable width. Units are 3.2, plus 3.7
        // unless split, plus 0.8 with a toggle or badge.
        float f24 = 20.0f * density;
        float f25 = width - (2.0f * f24);
        if (extraOnly) {
            f5 = f25 / 2;
        } else {
            f5 = f25;
        }
        if (rowData.showDots || rowData.showBuy) {
            f6 = 0.8f;
        } else {
            f6 = 0.0f;
        }
        if (extraOnly) {
            f7 = 0.0f;
        } else {
            f7 = 3.7f;
        }
        float f27 = f7 + 3.2f + f6;
        float f28 = f5 / f27;
        float f29 = f28 * 0.2f;
        float f30 = 28.0f * density;
        // The track takes 0.2 units but at least 28*density. When the floor applies, the width left is
        // re-divided over the other units. Example: f5=360, density=1, 6.9 units gives 52.2 per unit at
        // first, then (360-28)/6.7 ≈ 49.6.
        if (f29 < f30) {
            f28 = (f5 - f30) / (f27 - 0.2f);
            f8 = f30;
        } else {
            f8 = f29;
        }
        setRectBounds(height, this.trackRect, f24, f8);
        float f31 = this.trackRect.right;
        float f32 = 3.0f * f28;
        this.leftRect.set(f31, (height - f11) / 2.0f, f31 + f11, (height + f11) / 2.0f);
        float f33 = this.trackRect.right + f11;
        float f34 = density * 7.0f;
        setRectBounds(height, this.rightRect, f33 + f34, (f32 - f11) - f34 - (density * 10.0f));
        float f35 = this.trackRect.right + f32;
        // When split, centerRect and iconRect stay empty, and the thumb starts 3 units past the
        // track.
        if (extraOnly) {
            f9 = f35;
        } else {
            setRectBounds(height, this.centerRect, f35, f28 * 2.5f);
            setRectBounds(height, this.iconRect, this.centerRect.right, f28 * 1.2f);
            f9 = this.iconRect.right;
        }
        if (rowData.showDots || rowData.showBuy) {
            f10 = f28 * 0.8f;
        } else {
            f10 = 0.0f;
        }
        setRectBounds(height, this.thumbRect, f9, f10);
        this.centerX = this.thumbRect.centerX();
        this.startX = f24;
        this.endX = f5 + f24;
        // extraRect covers the second half of the usable width.
        if (extraOnly) {
            float f37 = f25 / 2;
            setRectBounds(height, this.extraRect, f24 + f37, f37);
        }
    }

    /**
     * The width is clamped at 0, so a negative width gives an empty rect at x rather than an
     * inverted one.
     */
    public static final void setRectBounds(float height, RectF rect, float left, float width) {
        rect.set(left, 0.0f, Math.max(0.0f, width) + left, height);
    }
}
