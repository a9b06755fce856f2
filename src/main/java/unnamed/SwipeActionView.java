/*
 * Draws a strip of swipe actions and reports taps on them. The strip holds a watchlist action and
 * an alarm action, each in an 80dp column. onDraw places each column by the reveal offset and
 * colours it by its action. It highlights the pressed column and draws the action's icon and a
 * label under it. onTouchEvent tracks which column went down and sends the action to onPress when
 * the finger lifts in that same column.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.math.MathUtils;

import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class SwipeActionView extends View
{
	/**
	 * Receives the tapped SwipeAction; while it is null, taps still update the highlight but call
	 * nothing.
	 */
	public Function1 onPress;
	public CoinListTheme style;
	public final TextPaint textPaint;
	public final Paint backgroundPaint;
	/**
	 * Column under the current ACTION_DOWN, or -1 when nothing is pressed; onDraw fills that
	 * column with backgroundPaint.
	 */
	public int pressedIndex;

	public SwipeActionView(Context context)
	{
		super(context);

		this.style = new CoinListTheme();
		this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		this.backgroundPaint = new Paint();
		backgroundPaint.setColor(0x14000000);
		this.pressedIndex = -1;
	}

	/**
	 * Reveal progress; onDraw clamps it to 0..1 before using it.
	 */
	public float offset;
	/**
	 * Chooses whether the first action is REMOVE_WATCHLIST or ADD_WATCHLIST.
	 */
	public boolean watchlisted;

	public final List<SwipeAction> getActions()
	{
		// Builds a new list on every call, so index 0 is always the watchlist action and index 1
		// the alarm.
		return CollectionsKt.listOf(watchlisted ? SwipeAction.REMOVE_WATCHLIST : SwipeAction.ADD_WATCHLIST, SwipeAction.ALARM);
	}

	public final Function1 getOnPress()
	{
		return this.onPress;
	}

	public final void setOnPress(Function1 value)
	{
		this.onPress = value;
	}

	@Override
	public final void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float width = DensityUtils.toPx(this, 80.F);
		float iconSize = DensityUtils.toPx(this, 20.F);
		float spacing = DensityUtils.toPx(this, 5.F);
		int i = 0;

		for (Object item : getActions())
		{
			int index = i++;
			if (index < 0)
			{
				CollectionsKt.throwIndexOverflow();
				throw null;
			}

			SwipeAction action = (SwipeAction) item;
			float itemWidth = DensityUtils.toPx(this, 80.F);
			float unskewedOffset = (getActions().size() - index) * itemWidth;
			float skewedOffset = index * itemWidth;
			// Moves from (size - index) columns to index columns as offset goes from 0 to 1. With
			// two 80dp columns, column 0 goes from 160dp at offset 0 to 80dp at 0.5 and to 0 at 1,
			// while column 1 stays at 80dp.
			float x = unskewedOffset + (skewedOffset - unskewedOffset) * Math.min(1.0F, Math.max(this.offset, 0.0F));
			int iconColor;

			// Picks the colour by ordinal: 0 primary, 1 danger, 2 swipeIdle, so it depends on
			// SwipeAction's declaration order.
			switch (action.ordinal())
			{
				case 0:
					iconColor = this.style.palette.primary;
					break;
				case 1:
					iconColor = this.style.palette.danger;
					break;
				case 2:
					iconColor = this.style.palette.swipeIdle;
					break;
				default:
					throw new NoWhenBranchMatchedException();
			}

			TextPaint textPaint = this.textPaint;
			Paint.FontMetrics metrics = textPaint.getFontMetrics();
			float textHeight = metrics.descent - metrics.ascent;
			// Top of the icon, spacing and text block, chosen so the whole block is centred
			// vertically.
			float y = ((getHeight() - iconSize - spacing) - textHeight) / 2.0F;

			if (index == this.pressedIndex)
			{
				canvas.drawRect(x, 0.0F, x + width, getHeight(), this.backgroundPaint);
			}

			IconType icon = action == SwipeAction.ALARM ? IconType.BELL : IconType.STAR;
			icon.draw(canvas, x + ((width - iconSize) / 2), y, iconSize, iconColor);

			textPaint.setColor(iconColor);
			String text;
			switch (action.ordinal())
			{
				case 0:
					text = this.style.strings.watchAdd;
					break;
				case 1:
					text = this.style.strings.watchRemove;
					break;
				case 2:
					text = this.style.strings.alert;
					break;
				default:
					throw new NoWhenBranchMatchedException();
			}

			// Shortens the label to the column width minus 8dp; because it is centred, about 4dp
			// stays free on each side.
			text = TextUtils.ellipsize(text, textPaint, width - DensityUtils.toPx(this, 8.F), TextUtils.TruncateAt.END).toString();
			// Ascent is negative, so subtracting it sets the baseline so that the text's top sits
			// just below the icon and spacing.
			canvas.drawText(text, x + (width - textPaint.measureText(text)) / 2, y + iconSize + spacing - textPaint.getFontMetrics().ascent, textPaint);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event)
	{
		float width = DensityUtils.toPx(this, 80.F);
		// Finds the column from x / 80dp and clamps it to 0..size-1, so a touch past the last
		// column counts as the last one. The reveal offset is not taken into account.
		int i = MathUtils.clamp((int) (event.getX() / width), 0, this.getActions().size() - 1);
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				this.pressedIndex = i;
				this.invalidate();
				break;
			case MotionEvent.ACTION_UP:
				// The action fires only when the finger lifts in the column where it went down.
				if (this.pressedIndex == i)
				{
					Function1 listener = this.onPress;
					if (listener != null)
					{
						listener.invoke(this.getActions().get(i));
					}
				}
				this.pressedIndex = -1;
				this.invalidate();
				break;
			case MotionEvent.ACTION_CANCEL:
				this.pressedIndex = -1;
				this.invalidate();
				break;
		}
		// Every event is consumed, so the view keeps getting the rest of the gesture after
		// ACTION_DOWN.
		return true;
	}
}
