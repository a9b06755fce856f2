/*
 * Does one of two jobs on its view, chosen by kind. With kind 0 it queues a ViewAction2 on the
 * AndroidComposeView passed in, if it is one, and then removes the view's children. Any other kind
 * dispatches the MotionEvent passed in to the view and returns whether the view handled it.
 */
package unnamed;

import android.view.MotionEvent;

import androidx.compose.ui.platform.AndroidComposeView;

import kotlin.jvm.functions.Function1;

public final class ViewInvoker extends Lambda implements Function1
{
	/**
	 * 0 selects the detach path; any other value selects event dispatch.
	 */
	public final int kind;
	public final AndroidComposeViewGroup view;

	public ViewInvoker(AndroidComposeViewGroup view, int kind)
	{
		super(1);
		this.kind = kind;
		this.view = view;
	}

	@Override
	public final Object invoke(Object obj)
	{
		switch (kind)
		{
			case 0:
			{
				ComposeNode node = (ComposeNode) obj;
				AndroidComposeView owner = node instanceof AndroidComposeView ? (AndroidComposeView) node : null;

				if (owner != null)
				{
					ViewAction2 action = new ViewAction2(2, owner, view);
					ViewActionQueue queue = owner.I0;
					// The action is added only when an equal one is not already in the owner's
					// queue.
					if (queue.indexOf(action) < 0)
					{
						queue.add(action);
					}
				}

				// Runs whether or not an owner was found; removes the children without asking for
				// a new layout pass.
				view.removeAllViewsInLayout();
				return Unit.INSTANCE;
			}
			default:
			{
				MotionEvent event = (MotionEvent) obj;
				boolean handled;
				// Touch actions go through touch dispatch, everything else through generic motion dispatch.
				switch (event.getActionMasked())
				{
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_MOVE:
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_OUTSIDE:
					case MotionEvent.ACTION_POINTER_DOWN:
					case MotionEvent.ACTION_POINTER_UP:
						handled = view.dispatchTouchEvent(event);
						break;
					default:
						handled = view.dispatchGenericMotionEvent(event);
						break;
				}
				// Boxed to a Boolean as the Function1 result.
				return handled;
			}
		}
	}
}
