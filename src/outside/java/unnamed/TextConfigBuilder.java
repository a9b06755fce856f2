/*
 * Holds display settings built from Resources: a 300 ms fade, no rounding params, CENTER_INSIDE
 * for the placeholder, retry, failure and progress scales, and CENTER_CROP for the actual scale.
 */
package unnamed;

import android.content.res.Resources;

public final class TextConfigBuilder {

    public static final DefaultFont DEFAULT_PLACEHOLDER_SCALE_TYPE = DefaultFont.CENTER_CROP;
    public static final DefaultFont DEFAULT_SCALE_TYPE = DefaultFont.CENTER_INSIDE;

    public final DefaultFont failureScale;
    public final DefaultFont placeholderScale;
    public final DefaultFont progressScale;
    public final Resources resources;
    public final DefaultFont retryScale;
    public ColorFill roundingParams;

    public int fadeDurationMs;
    public ScaleTypeBase actualScale;

    public TextConfigBuilder(final Resources resources) {
        this.resources = resources;
        this.fadeDurationMs = 300;
        // The four scale fields take DEFAULT_SCALE_TYPE, CENTER_INSIDE, copied down the chain,
        // while actualScale receives DEFAULT_PLACEHOLDER_SCALE_TYPE, which is CENTER_CROP.
        this.placeholderScale = TextConfigBuilder.DEFAULT_SCALE_TYPE;
        this.retryScale = this.placeholderScale;
        this.failureScale = this.retryScale;
        this.progressScale = this.failureScale;
        this.actualScale = TextConfigBuilder.DEFAULT_PLACEHOLDER_SCALE_TYPE;
        this.roundingParams = null;
    }
}
