/*
 * Builds a time picker dialog from the fragment's argument bundle and notifies a listener when the
 * dialog is dismissed. createDialog reads the initial time, time zone, 24-hour flag, minute step
 * and display style from the bundle. Absent values fall back to the current time, the device's
 * 24-hour setting, a one-minute step and display 2. It then wires button settings and a show
 * listener, keeps the dialog in timeDialog and returns it.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.format.DateFormat;

import java.util.Calendar;
import java.util.Locale;

public class TimePickerFragment extends BaseDialogFragment {
    public IntervalTimePickerDialog timeDialog;
    public PickerListener selectListener;
    public PickerListener dismissListener;
    public PickerListener pickerListener;

    @Override
    public final Dialog createDialog() {
        final Bundle args = arguments;
        final ServiceBinder activity = getHostActivity();
        final PickerListener listener = selectListener;

        // Without a value key, the picker starts at the current time.
        final Calendar calendar = Calendar.getInstance();
        if (args != null && args.containsKey("value")) {
            calendar.setTimeInMillis(args.getLong("value"));
        }
        // The zone is set before hour and minute are read, so both are given in that zone.
        calendar.setTimeZone(ButtonTinter.timeZoneFrom(args));
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);
        boolean is24HourFormat = DateFormat.is24HourFormat(activity);

        if (args != null) {
            // A bundle without is24Hour keeps the device setting as the default.
            is24HourFormat = args.getBoolean("is24Hour", DateFormat.is24HourFormat(activity));
        }

        // only intervals that evenly divide an hour are accepted
        int minuteInterval = 1;
        if (args != null) {
            int defaultInterval = IntervalTimePickerDialog.DEFAULT_INTERVAL;
            // Example: 15 is kept since 60 % 15 is 0, while 7, 45 or a missing key (read as 0) all
            // fall back to 1.
            minuteInterval = args.getInt("minuteInterval") >= 1 && args.getInt("minuteInterval") <= 30 && 60 % args.getInt("minuteInterval") == 0 ? args.getInt("minuteInterval") : 1;
        }

        int display = 2;
        if (args != null && args.getString("display", null) != null) {
            // The display string is upper-cased with Locale.US before parsing, so its letter case
            // does not matter.
            display = SpecialEffectsHelper.parseTimePickerDisplay(args.getString("display").toUpperCase(Locale.US));
        }

        final IntervalTimePickerDialog dialog;
        if (display == 1) {
            // Display 1 uses the constructor that takes an extra trailing argument, passed as 0.
            dialog = new IntervalTimePickerDialog(activity, listener, hour, minute, minuteInterval, is24HourFormat, display, 0);
        } else {
            dialog = new IntervalTimePickerDialog(activity, listener, hour, minute, minuteInterval, is24HourFormat, display);
        }

        if (args != null) {
            // Button settings are applied only when a bundle exists, and the show listener is
            // added only when a host activity exists as well.
            ButtonTinter.applyButtons(args, dialog, pickerListener);
            if (activity != null) {
                // amPmShown repeats the display parsing and is true exactly when the display
                // resolves to 1.
                boolean amPmShown = (args.getString("display", null) != null
                        ? SpecialEffectsHelper.parseTimePickerDisplay(args.getString("display").toUpperCase(Locale.US))
                        : 2) == 1;
                dialog.setOnShowListener(new ButtonColorizer(dialog, activity, args, amPmShown));
            }
        }
        timeDialog = dialog;
        return dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The base dismissal runs first, followed by the dismiss listener when one is set.
        super.onDismiss(dialogInterface);
        PickerListener listener = dismissListener;
        if (listener != null) {
            listener.onDismiss(dialogInterface);
        }
    }
}
