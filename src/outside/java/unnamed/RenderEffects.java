/*
 * Static helpers that each forward one call to the Android platform. They build blur, offset and
 * blend RenderEffects, set or clear the effect on a RenderNode, switch a DecimalFormat's
 * always-shown sign on or off, and construct a ScrollCaptureTarget for a Compose view. Each method
 * passes its arguments straight through and adds a fixed tile mode, zero offset or blend mode, so
 * callers get the platform behaviour unchanged.
 */
package unnamed;

import android.graphics.BlendMode;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;
import android.icu.text.DecimalFormat;
import android.view.ScrollCaptureCallback;
import android.view.ScrollCaptureTarget;

import androidx.compose.ui.platform.AndroidComposeView;

public abstract class RenderEffects {
    public static void alwaysShowSign(DecimalFormat decimalFormat) {
        decimalFormat.setSignAlwaysShown(true);
    }

    /**
     * CLAMP repeats the edge pixels of the input beyond its bounds, so a blur near the edge does
     * not fade to transparent.
     */
    public static RenderEffect createClampBlurWithInputJ(float radiusX, float radiusY, RenderEffect renderEffect) {
        return RenderEffect.createBlurEffect(radiusX, radiusY, renderEffect, Shader.TileMode.CLAMP);
    }

    /**
     * A zero offset moves nothing, so this effect leaves content exactly where it is.
     */
    public static RenderEffect createZeroOffsetJ() {
        return RenderEffect.createOffsetEffect(0.0f, 0.0f);
    }

    /**
     * DECAL treats everything outside the content bounds as transparent, so blurred edges fade
     * out. With no input effect, the blur applies to whatever content the effect is set on.
     */
    public static RenderEffect createDecalBlurJ(float radiusX, float radiusY) {
        return RenderEffect.createBlurEffect(radiusX, radiusY, Shader.TileMode.DECAL);
    }

    public static RenderEffect createDecalBlurWithInputJ(float radiusX, float radiusY, RenderEffect renderEffect) {
        return RenderEffect.createBlurEffect(radiusX, radiusY, renderEffect, Shader.TileMode.DECAL);
    }

    public static RenderEffect createOffsetWithInputJ(RenderEffect renderEffect) {
        return RenderEffect.createOffsetEffect(0.0f, 0.0f, renderEffect);
    }

    /**
     * SRC_OVER draws src on top of dst, so dst shows through only where src is transparent.
     */
    public static RenderEffect createBlendEffect(RenderEffect dst, RenderEffect src) {
        return RenderEffect.createBlendModeEffect(dst, src, BlendMode.SRC_OVER);
    }

    public static ScrollCaptureTarget createScrollCaptureTarget(AndroidComposeView androidComposeView, Rect rect, Point point, ScrollCaptureCallback scrollCaptureCallback) {
        return new ScrollCaptureTarget(androidComposeView, rect, point, scrollCaptureCallback);
    }

    /**
     * Passing null removes any effect set earlier by applyRenderEffect.
     */
    public static void clearRenderEffect(RenderNode renderNode) {
        renderNode.setRenderEffect(null);
    }

    public static void applyRenderEffect(RenderNode renderNode, RenderEffect renderEffect) {
        renderNode.setRenderEffect(renderEffect);
    }

    public static void hideSignAlways(DecimalFormat decimalFormat) {
        decimalFormat.setSignAlwaysShown(false);
    }
}
