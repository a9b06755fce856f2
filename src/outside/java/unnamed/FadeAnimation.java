/*
 * Fades the host's progress drawable by moving its alpha linearly between two integer values over
 * the animation's interpolated time.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FadeAnimation extends Animation {
    public final int fromAlpha;
    public final int toAlpha;
    public final RefreshLayout host;

    public FadeAnimation(RefreshLayout host, int fromAlpha, int toAlpha) {
        this.host = host;
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        // The interpolated alpha is truncated to int: from 0 to 255 at time 0.5 gives 127.5, which
        // is set as 127.
        host.progressDrawable.setAlpha((int) (fromAlpha + (toAlpha - fromAlpha) * interpolatedTime));
    }
}
