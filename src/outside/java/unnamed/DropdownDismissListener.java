/*
 * When an AutoCompleteTextView dropdown closes, marks the owner's popup as dismissed, records
 * when, and unchecks the owner's icon.
 */
package unnamed;

import android.os.SystemClock;
import android.widget.AutoCompleteTextView;

public final class DropdownDismissListener implements AutoCompleteTextView.OnDismissListener
{
	public final DropdownOwner owner;

	public DropdownDismissListener(DropdownOwner owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onDismiss()
	{
		owner.popupDismissed = true;
		// Uses the uptime clock, which changes to the wall clock do not affect.
		owner.popupDismissedAt = SystemClock.uptimeMillis();
		owner.setIconChecked(false);
	}
}
