/*
 * A list row that slides left to reveal a strip of actions drawn behind it. applySwipeOffset is
 * the single place where state changes: it moves the row, switches the actions' visibility and the
 * row background, and sets how far the actions are revealed. animateSwipeTo reaches that method
 * either at once or through a 220 ms decelerating animator. dispatchTouchEvent records where a
 * touch began relative to the row's current position.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

public final class SwipeActionLayout extends FrameLayout {
    public ValueAnimator swipeAnimator;

    public float downX;

    public float swipeOffset;

    public final TableRowView rowView;

    public final SwipeActionView actions;

    public CoinListTheme theme;

    public SwipeActionLayout(Context context) {
        super(context);
        this.rowView = new TableRowView(context);
        this.actions = new SwipeActionView(context);
        this.theme = new CoinListTheme();
        setClipChildren(true);
        // The actions are added before the row, so the row is drawn on top of them and hides them
        // until it is translated away.
        addView(this.actions, new FrameLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
        addView(this.rowView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        this.rowView.setDuplicateParentStateEnabled(true);
        this.actions.setVisibility(INVISIBLE);
        setClickable(true);
        setLongClickable(true);
        setFocusable(true);
    }

    public final void applySwipeOffset(float offset) {
        this.swipeOffset = offset;
        this.rowView.setTranslationX(offset);
        // Only a negative offset, meaning the row has moved left, counts as swiped. The row then
        // gets the opaque surface colour so the actions do not show through it; otherwise its
        // background is set to 0.
        boolean swiped = offset < 0.0f;
        this.rowView.setBackgroundColor(swiped ? this.theme.palette.surface : 0);
        this.actions.setVisibility(swiped ? VISIBLE : INVISIBLE);
        float actionsWidth = getActionsWidth();
        float swipeDistance = -offset;
        // The width is floored at 1 px so that an empty action list cannot cause a division by
        // zero. Example: with two actions at 80 dp and density 2 the width is 320 px; an offset of
        // -160 gives 0.5, and -400 gives 1.25, which is capped to 1.
        if (actionsWidth < 1.0f) {
            actionsWidth = 1.0f;
        }
        this.actions.offset = Math.min(1.0f, swipeDistance / actionsWidth);
        this.actions.invalidate();
    }

    public final void animateSwipeTo(float offset, boolean animate) {
        // A running animation is cancelled first so that two animators never write to swipeOffset
        // at the same time.
        ValueAnimator valueAnimator = this.swipeAnimator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        if (!animate) {
            applySwipeOffset(offset);
            return;
        }

        // The animation starts from the current swipeOffset, so a swipe that is interrupted
        // continues from where the row actually sits.
        ValueAnimator animator = ValueAnimator.ofFloat(this.swipeOffset, offset);
        animator.setDuration(220L);
        animator.setInterpolator(new DecelerateInterpolator(1.6f));
        animator.addUpdateListener(animation -> applySwipeOffset((Float) animation.getAnimatedValue()));
        animator.start();
        this.swipeAnimator = animator;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The current offset is subtracted so that x minus downX reproduces the row's
            // position. Example: with the row at -160 and a touch at 300, downX is 460.
            this.downX = ev.getX() - this.swipeOffset;
        }
        return super.dispatchTouchEvent(ev);
    }

    public final SwipeActionView getActions() {
        return this.actions;
    }

    public final float getActionsWidth() {
        // Each action is given 80 dp, so the total width grows linearly with the number of
        // actions.
        return DensityUtils.toPx(this, 80.0f) * this.actions.getActions().size();
    }

    public final float getDownX() {
        return this.downX;
    }

    public final TableRowView getRowView() {
        return this.rowView;
    }

    public final float getSwipeOffset() {
        return this.swipeOffset;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Accessibility services are told this view is a Button.
        info.setClassName("android.widget.Button");
    }
}
