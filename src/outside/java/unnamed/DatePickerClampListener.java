/*
 * Keeps a DatePicker inside a range of milliseconds. It turns each picked date into midnight in
 * the time zone read from the arguments and clamps that time to minMillis..maxMillis. It then
 * moves the picker back to the clamped date when the two differ.
 */
package unnamed;

import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

public final class DatePickerClampListener implements DatePicker.OnDateChangedListener
{
	public final Bundle arguments;
	public final long minMillis;
	public final long maxMillis;
	public final DatePicker picker;

	public DatePickerClampListener(Bundle arguments, long minMillis, long maxMillis, DatePicker picker)
	{
		this.arguments = arguments;
		this.minMillis = minMillis;
		this.maxMillis = maxMillis;
		this.picker = picker;
	}

	@Override
	public final void onDateChanged(DatePicker view, int year, int month, int day)
	{
		Calendar calendar = Calendar.getInstance(TimeZoneUtils.fromBundle(arguments));
		// Month is zero-based, as the picker gives it.
		calendar.set(year, month, day, 0, 0, 0);

		// For example, a date earlier than minMillis becomes minMillis, which is then read back as
		// that date.
		long clamped = Math.min(Math.max(calendar.getTimeInMillis(), minMillis), maxMillis);
		calendar.setTimeInMillis(clamped);

		// Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. The picker is updated only
		// when its date differs, so an update that is already in place does not repeat.
		if (picker.getYear() == calendar.get(1) && picker.getMonth() == calendar.get(2) && picker.getDayOfMonth() == calendar.get(5)) return;
		picker.updateDate(calendar.get(1), calendar.get(2), calendar.get(5));
	}
}
