/*
 * Configuration screen for the single-coin home-screen widget. After checking that the widget id
 * belongs to ArzdigitalSingleWidgetProvider, it loads the coin id, slug and timeframe saved for
 * that id. If no coin id is stored, it uses "1", "bitcoin" and "1d" instead. It then shows the
 * slug with a capital first letter, along with the timeframe. Two result launchers and three click
 * listeners are built with this activity, and the public selected* fields are the state this
 * screen shares with them.
 */
package com.belvovik.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.belvovik.R;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

import unnamed.SingleWidgetClickListener;
import unnamed.SingleWidgetResultCallback;

public final class ArzdigitalSingleWidgetConfigureActivity extends AppCompatActivity {
    /**
     * Left at 0, the invalid id, when the intent has no extras, which makes onCreate finish.
     */
    public int appWidgetId;
    public static final int RESULT_CANCELED = 0;
    public TextView tvSelectedCrypto;
    public TextView tvSelectedTimeframe;
    public Button btnSave;
    /**
     * Coin choice and timeframe, kept while the user picks and saves. They are public so the
     * helpers built with this activity can reach them.
     */
    public String selectedCryptoId;
    public String selectedCryptoSlug;
    public String selectedTimeframe;

    /**
     * Both launchers are registered at construction, before the activity starts, as the Activity
     * Result API requires. The integer argument tells the two callback instances apart.
     */
    public final ActivityResultLauncher<Intent> cryptoLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SingleWidgetResultCallback(this, 0));
    public final ActivityResultLauncher<Intent> timeframeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SingleWidgetResultCallback(this, 1));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelled is set before anything can finish the activity, so leaving early tells the
        // host the widget was not configured.
        setResult(RESULT_CANCELED);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // A non-invalid id passes only if the manager reports this provider's component for it.
        boolean valid = appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID;
        if (valid) {
            ComponentName expected = new ComponentName(this, ArzdigitalSingleWidgetProvider.class);
            AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
            valid = Intrinsics.areEqual(info != null ? info.provider : null, expected);
        }
        if (!valid) {
            finish();
        } else {
            setContentView(R.layout.activity_widget_single_configure);
            View cryptoView = findViewById(R.id.tv_selected_crypto);
            cryptoView.getClass();
            this.tvSelectedCrypto = (TextView) cryptoView;
            View timeframeView = findViewById(R.id.tv_selected_timeframe);
            timeframeView.getClass();
            this.tvSelectedTimeframe = (TextView) timeframeView;
            View saveButtonView = findViewById(R.id.btn_save);
            saveButtonView.getClass();
            this.btnSave = (Button) saveButtonView;
            // Kept disabled until the saved values have been loaded and shown.
            saveButtonView.setEnabled(false);
            SharedPreferences prefs = getSharedPreferences("ArzdigitalWidgetPrefs", MODE_PRIVATE);
            // A stored coin id marks the widget as configured. The slug and timeframe are then
            // read with their own defaults; for example, widget 12 reads "widget_12_crypto_slug"
            // and falls back to "bitcoin".
            String cryptoId = prefs.getString("widget_" + appWidgetId + "_crypto_id", null);
            if (cryptoId != null) {
                this.selectedCryptoId = cryptoId;
                this.selectedCryptoSlug = prefs.getString("widget_" + appWidgetId + "_crypto_slug", "bitcoin");
                this.selectedTimeframe = prefs.getString("widget_" + appWidgetId + "_timeframe", "1d");
            } else {
                this.selectedCryptoId = "1";
                this.selectedCryptoSlug = "bitcoin";
                this.selectedTimeframe = "1d";
            }
            TextView tvCrypto = tvSelectedCrypto;
            if (tvCrypto == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvSelectedCrypto");
                throw null;
            }
            String slug = String.valueOf(selectedCryptoSlug);
            // Case changes use Locale.ROOT so the device language cannot alter the letters.
            // "BITCOIN" is lower-cased, then its first letter raised, giving "Bitcoin"; an empty
            // slug is shown unchanged.
            Locale locale = Locale.ROOT;
            String lowerSlug = slug.toLowerCase(locale);
            lowerSlug.getClass();
            String displaySlug = lowerSlug;
            if (displaySlug.length() > 0) {
                String firstLetter = String.valueOf(displaySlug.charAt(0));
                firstLetter.getClass();
                String upperFirstLetter = firstLetter.toUpperCase(locale);
                upperFirstLetter.getClass();
                displaySlug = upperFirstLetter + displaySlug.substring(1);
            }
            tvCrypto.setText(displaySlug);
            TextView tvTimeframe = tvSelectedTimeframe;
            if (tvTimeframe == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvSelectedTimeframe");
                throw null;
            }
            tvTimeframe.setText(selectedTimeframe);
            if (btnSave == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnSave");
                throw null;
            }
            btnSave.setEnabled(true);
            if (btnSave == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnSave");
                throw null;
            }
            // The listener's integer picks its action: 0 for the save button, 1 for the coin
            // label, 2 for the timeframe label.
            btnSave.setOnClickListener(new SingleWidgetClickListener(this, 0));
            if (tvSelectedCrypto == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvSelectedCrypto");
                throw null;
            }
            tvSelectedCrypto.setOnClickListener(new SingleWidgetClickListener(this, 1));
            if (tvSelectedTimeframe == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvSelectedTimeframe");
                throw null;
            }
            tvSelectedTimeframe.setOnClickListener(new SingleWidgetClickListener(this, 2));
        }
    }
}
