/*
 * Progress updates are handed to the host's applyInsets unchanged. onStart derives four edge
 * distances from packed 32-bit coordinate pairs and adjusts the bounds only when at least one
 * distance is non-zero.
 */
package unnamed;

import java.util.List;

/** Insets animation callback that shrinks the animation bounds by the distance between the
 * attached node and the edges of the window.
 */
public final class ScrollInsetsModifier extends InsetsAnimationCallback {
    public final ModifierHost modifierHost;

    public ScrollInsetsModifier(ModifierHost modifierHost) {
        super(1);
        this.modifierHost = modifierHost;
    }
    @Override
    public WindowInsetsWrapper onProgress(WindowInsetsWrapper availableInsets, List insetAnimations) {
        return modifierHost.applyInsets(availableInsets);
    }

    @Override
    public AnimationBounds onStart(InsetsAnimation windowInsetsAnimation, AnimationBounds bounds) {
        androidx.compose.ui.node.a owner = (androidx.compose.ui.node.a) this.modifierHost.content.chain.node;
        // When owner.K.n is false, the bounds are returned as given.
        if (!owner.K.n) return bounds;
        long root = DragCallback.roundPackedFloats(owner.q(0L));
        // Packed longs carry x in the high 32 bits and y in the low 32 bits. Negative distances
        // are clamped to zero.
        int x1 = (int) (root >> 32);
        if (x1 < 0) x1 = 0;
        int y1 = (int) (root & 0xFFFFFFFFL);
        if (y1 < 0) y1 = 0;

        long size = ScopeRunner.ownerOf(owner).rootSize();
        int width = (int) (size >> 32);
        int height = (int) (size & 0xFFFFFFFFL);
        long ownerSize = owner.c;
        long bottomRight = DragCallback.roundPackedFloats(owner.q((long) Float.floatToRawIntBits((int) (ownerSize >> 32)) << 32 | Float.floatToRawIntBits((int) (ownerSize & 0xFFFFFFFFL)) & 0xFFFFFFFFL));
        // The right and bottom gaps are the root size minus the far corner. For example, a root of
        // 1080 by 2400 with the corner at (1080, 2000) gives x2 = 0 and y2 = 400.
        int x2 = width - (int) (bottomRight >> 32);
        if (x2 < 0) x2 = 0;
        int y2 = (int) (bottomRight & 0xFFFFFFFFL);
        y2 = height - y2;
        if (y2 < 0) y2 = 0;
        boolean inset = x1 != 0 || y1 != 0 || x2 != 0 || y2 != 0;
        if (!inset) return bounds;
        return new AnimationBounds(InsetsMath.inset(bounds.lowerBound, x1, y1, x2, y2), InsetsMath.inset(bounds.upperBound, x1, y1, x2, y2));
    }
}
