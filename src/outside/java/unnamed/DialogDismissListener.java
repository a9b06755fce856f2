/*
 * Passes a dialog's dismissal on to a callback that takes no arguments, whichever dialog it was.
 */
package unnamed;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener
{
	public final Callback callback;

	public DialogDismissListener(Callback callback)
	{
		this.callback = callback;
	}

	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		callback.invoke();
	}
}
