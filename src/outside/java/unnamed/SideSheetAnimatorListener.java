/*
 * Animator update listener that moves a side sheet margin from startMargin toward 0 as the
 * animation advances. Each frame it applies the margin through the behavior's delegate and
 * requests a new layout.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
  public final SideSheetBehavior behavior;

  public final ViewGroup.MarginLayoutParams layoutParams;

  public final int startMargin;

  public final View view;

  public SideSheetAnimatorListener(SideSheetBehavior behavior, ViewGroup.MarginLayoutParams layoutParams, int startMargin, View view) {

    this.behavior = behavior;
    this.layoutParams = layoutParams;
    this.startMargin = startMargin;
    this.view = view;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator it) {
    SideSheetDragListener delegate = this.behavior.a;
    // The margin is interpolated from startMargin at fraction 0 to 0 at fraction 1.
    delegate.applyMargins(this.layoutParams, InterpolationUtils.lerpInt(it.getAnimatedFraction(), this.startMargin, 0));
    // A new layout is requested so the changed margin takes effect on screen.
    this.view.requestLayout();
  }
}
