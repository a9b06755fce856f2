/*
 * Keeps a home-screen dollar widget in step with a stored snapshot. saveWidgetSnapshot writes the
 * price, the percent change and a save time into the DollarWidgetSnapshot preferences.
 * buildWidgetViews reads them back into the layout, heading, spoken description and refresh tap
 * target. scheduleWidgetUpdate enqueues a one-off DollarWidgetUpdateWorker run after noting the
 * attempt time. All three share that preferences file and its keys toman, change, updated and
 * attempt, so renaming a key in one method means renaming it in the others.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.belvovik.R;
import com.belvovik.widgets.ArzdigitalDollarWidgetProvider;
import com.belvovik.widgets.DollarWidgetUpdateWorker;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.text.StringsKt;

public class WidgetHelper {
    /**
     * Builds the views fresh from the snapshot on every call; with nothing saved yet, the price
     * shows the placeholder text and the heading takes its no-change form.
     */
    public static RemoteViews buildWidgetViews(Context context, int appWidgetId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("DollarWidgetSnapshot", Context.MODE_PRIVATE);
        String price = sharedPreferences.getString("toman", "\u2014");
        if (price == null) {
            price = "\u2014";
        }
        Double change = null;
        String changeText = sharedPreferences.getString("change", null);
        if (changeText != null) {
            Double parsed;
            try {
                // The Kotlin check screens the text first, so malformed values give null rather
                // than an exception; the catch is a second guard.
                if (StringsKt.toDoubleOrNull(changeText) != null) {
                    parsed = Double.parseDouble(changeText);
                } else {
                    parsed = null;
                }
            } catch (NumberFormatException ex) {
                parsed = null;
            }
            // abs(x) <= MAX_VALUE is false for NaN and for both infinities, so a stored non-finite
            // change is treated as absent.
            if (parsed != null && Math.abs(parsed.doubleValue()) <= Double.MAX_VALUE) {
                change = parsed;
            }
        }
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_dollar);
        PriceTextRenderer.render(context, remoteViews, R.id.dollar_price, R.id.dollar_price_symbol, price, 22.0F,
                R.color.widget_text_primary);
        String heading;
        if (change != null) {
            double doubleValue = change.doubleValue();
            // The prefix symbol is picked by sign, with zero counted as non-negative; %+.2f turns
            // 1.234 into +1.23% and -0.5 into -0.50%.
            heading = (doubleValue >= 0.0 ? "\u25b2" : "\u25bc") + " \u062f\u0644\u0627\u0631 "
                    + String.format(Locale.US, "%+.2f%%", doubleValue);
        } else {
            heading = "$ \u062f\u0644\u0627\u0631";
        }
        remoteViews.setTextViewText(R.id.dollar_heading, heading);
        // Data older than 45 minutes is announced as stale
        boolean stale = System.currentTimeMillis() - sharedPreferences.getLong("updated", 0L) > 2700000L;
        // The spoken price is the stored text with the PriceFormats patterns removed and then
        // trimmed; the fixed suffix is appended only when amountPattern still finds a match.
        String cleaned = PriceFormats.cleanPattern.replace(price, "");
        String spoken = StringsKt.trim(PriceFormats.trimPattern.replace(cleaned, "")).toString();
        if (PriceFormats.amountPattern.containsMatchIn(spoken)) {
            spoken = spoken.concat(" \u062a\u0648\u0645\u0627\u0646");
        }
        String changeDescription;
        if (change != null) {
            double doubleValue = change.doubleValue();
            changeDescription = "\u060c \u062a\u063a\u06cc\u06cc\u0631 \u062a\u0648\u0645\u0627\u0646\u06cc "
                    + String.format(Locale.US, "%+.2f%%", doubleValue)
                    + " \u062f\u0631 \u06f2\u06f4 \u0633\u0627\u0639\u062a";
        } else {
            changeDescription = "";
        }
        remoteViews.setContentDescription(R.id.dollar_root,
                "\u062f\u0644\u0627\u0631\u060c " + spoken + changeDescription
                + (stale
                ? "\u060c \u0622\u062e\u0631\u06cc\u0646 \u062f\u0627\u062f\u0647\u0654 \u0630\u062e\u06cc\u0631\u0647\u200c\u0634\u062f\u0647"
                : ""));
        // Using appWidgetId as the request code keeps a separate PendingIntent per widget, so
        // FLAG_UPDATE_CURRENT replaces only that widget's extra and not another's.
        remoteViews.setOnClickPendingIntent(R.id.dollar_root,
                PendingIntent.getBroadcast(context, appWidgetId,
                new Intent(context, ArzdigitalDollarWidgetProvider.class)
                .setAction("com.belvovik.widgets.DOLLAR_REFRESH").putExtra("appWidgetId", appWidgetId), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return remoteViews;
    }

    public static final void scheduleWidgetUpdate(Context context) {
        // The attempt time is written before enqueuing, even when KEEP then discards the new
        // request.
        context.getSharedPreferences("DollarWidgetSnapshot", Context.MODE_PRIVATE).edit().putLong("attempt", System.currentTimeMillis())
                .apply();
        OneTimeWorkRequest.Builder workRequestBuilder = new OneTimeWorkRequest.Builder(DollarWidgetUpdateWorker.class);
        // 15 minute linear backoff
        workRequestBuilder.setBackoffCriteria(BackoffPolicy.LINEAR, 900000L, TimeUnit.MILLISECONDS);
        // The only constraint is a connected network.
        workRequestBuilder.setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build());
        OneTimeWorkRequest request = workRequestBuilder.build();
        // KEEP leaves an already pending or running dollar_widget_update request in place and
        // drops this one, so repeated calls do not stack runs.
        WorkManager.getInstance(context).enqueueUniqueWork("dollar_widget_update", ExistingWorkPolicy.KEEP, request);
    }

    public static void saveWidgetSnapshot(Context context, MarketItem marketItem) {
        Double change = marketItem.priceChangeIrt;
        // Same finiteness test as the reader: a NaN or infinite change is stored as absent.
        if (change == null || !(Math.abs(change.doubleValue()) <= Double.MAX_VALUE)) {
            change = null;
        }
        // Putting a null string removes the change key, which buildWidgetViews reads as no change;
        // updated is set to now, which clears the stale notice.
        context.getSharedPreferences("DollarWidgetSnapshot", Context.MODE_PRIVATE).edit().putString("toman", marketItem.tomanPrice)
                .putString("change", change != null ? change.toString() : null)
                .putLong("updated", System.currentTimeMillis()).apply();
    }
}
