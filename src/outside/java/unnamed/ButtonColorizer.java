/*
 * Show listener that tints an AlertDialog's positive, negative and neutral buttons once the dialog
 * appears. On show it resolves the theme's primary text color. It then passes that color, the
 * extras bundle and the day-vision flag to ButtonTinter for each of the three buttons.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.Button;

public final class ButtonColorizer implements DialogInterface.OnShowListener {

  public final AlertDialog dialog;
  public final ServiceBinder context;
  public final Bundle extras;
  public final boolean dayVision;

  public ButtonColorizer(final AlertDialog dialog, final ServiceBinder context, final Bundle extras, final boolean dayVision) {
    this.dialog = dialog;
    this.context = context;
    this.extras = extras;
    this.dayVision = dayVision;
  }

  @Override
  public final void onShow(final DialogInterface dialogInterface) {
    final AlertDialog dialog = this.dialog;

    // The work runs in onShow because AlertDialog buttons exist only after the dialog has been
    // created.
    Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
    Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
    Button neutralButton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
    
    TypedValue typedValue = new TypedValue();
    final Context context = this.context;
    context.getTheme().resolveAttribute(android.R.attr.textColorPrimary, typedValue, true);
    int color;
    // A nonzero resourceId means the attribute points at a color resource, which is loaded through
    // getColor; otherwise data already holds the raw color value.
    if (typedValue.resourceId != 0) {
      color = context.getColor(typedValue.resourceId);
    } else {
      color = typedValue.data;
    }

    // The string tag tells ButtonTinter which button it is tinting, and all three calls share the
    // same resolved color.
    ButtonTinter.tint(positiveButton, "positive", extras, dayVision, color);
    ButtonTinter.tint(negativeButton, "negative", extras, dayVision, color);
    ButtonTinter.tint(neutralButton, "neutral", extras, dayVision, color);
  }
}
