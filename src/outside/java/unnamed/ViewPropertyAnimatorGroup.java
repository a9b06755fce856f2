/*
 * Starts and cancels a set of view animators together. start2 applies the shared duration,
 * interpolator and listener to each animator and starts its view's animation. The started flag
 * makes both methods do nothing when repeated, so cancel followed by start2 starts the animations
 * again.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public final class ViewPropertyAnimatorGroup
{
	public long duration;
	public Interpolator interpolator;
	public final UpdateListenerHolder updateListener;
	public AnimatorListener listener;

	public boolean started;
	public final ArrayList<AnimatorHolder> animators;

	public ViewPropertyAnimatorGroup()
	{
		// -1 means no duration is set; start2 applies only values of 0 or more.
		this.duration = -1L;
		this.updateListener = new UpdateListenerHolder(this);
		this.animators = new ArrayList<>();
	}

	public final void cancel()
	{
		if (!started) return;

		for (AnimatorHolder animator : animators)
		{
			animator.cancel();
		}

		started = false;
	}

	public final void start2()
	{
		if (started) return;

		for (AnimatorHolder animator : animators)
		{
			if (duration >= 0) animator.setDuration(duration);
			if (interpolator != null)
			{
				// The view reference may have been cleared; such views are skipped.
				View view = (View) animator.viewRef.get();
				if (view != null) view.animate().setInterpolator(interpolator);
			}

			// Passes the shared updateListener holder, not listener itself, and only when a
			// listener is set.
			if (listener != null) animator.setListener(updateListener);
			View view = (View) animator.viewRef.get();
			if (view != null) view.animate().start();
		}

		started = true;
	}
}
