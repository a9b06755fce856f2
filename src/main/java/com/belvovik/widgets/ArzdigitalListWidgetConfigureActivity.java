/*
 * Configuration screen for the list home-screen widget. It reads the widget id from the launch
 * intent and checks that the id belongs to ArzdigitalListWidgetProvider; if not, it finishes at
 * once. Otherwise it fills the timeframe label and the price radio group from the shared widget
 * preferences, using keys built from that id. The save button, the timeframe label and the result
 * launcher hand work to helper objects that are given this activity. Through it they can reach its
 * public fields, such as appWidgetId and selectedTimeframe.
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
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.belvovik.R;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import unnamed.CryptoWidgetConfig;
import unnamed.SelectionResultCallback;
import unnamed.WidgetClickListener;

public final class ArzdigitalListWidgetConfigureActivity extends AppCompatActivity {
    /**
     * Stays 0, the platform's invalid widget id, when the launch intent has no extras, which makes
     * onCreate finish.
     */
    public int appWidgetId;
    public TextView tvSelectedTimeframe;
    public Button btnSave;
    public RadioGroup priceGroup;
    public static final int RESULT_CANCELED = 0;

    /**
     * Starts as the stored timeframe or "1d". It is public so the helpers built with this activity
     * can reach it.
     */
    public String selectedTimeframe;
    /**
     * Registered as a field initializer, so registration happens before the activity is started,
     * as the Activity Result API requires.
     */
    public final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SelectionResultCallback(this, 1));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelled is set first, so finishing early or backing out tells the widget host that the
        // widget was not configured.
        setResult(RESULT_CANCELED);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // An id passes only if it is not the invalid id and the manager reports exactly this
        // provider's component for it; an unknown id gives null info and fails the comparison.
        boolean valid = appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID;
        if (valid) {
            ComponentName expected = new ComponentName(this, ArzdigitalListWidgetProvider.class);
            AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
            valid = Intrinsics.areEqual(info != null ? info.provider : null, expected);
        }
        if (!valid) {
            finish();
        } else {
            setContentView(R.layout.activity_widget_list_configure);
            View timeframeView = findViewById(R.id.tv_selected_timeframe);
            // getClass() throws NullPointerException before the cast if the layout lacks this
            // view.
            timeframeView.getClass();
            this.tvSelectedTimeframe = (TextView) timeframeView;
            View saveButtonView = findViewById(R.id.btn_save);
            saveButtonView.getClass();
            this.btnSave = (Button) saveButtonView;
            View priceGroupView = findViewById(R.id.widget_price_group);
            priceGroupView.getClass();
            this.priceGroup = (RadioGroup) priceGroupView;
            if (btnSave == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnSave");
                throw null;
            }
            // Disabled while the stored values are read, and enabled again once the radio group
            // has been set.
            btnSave.setEnabled(false);
            SharedPreferences prefs = getSharedPreferences("ArzdigitalWidgetPrefs", MODE_PRIVATE);
            // Keys are per widget: widget 7 reads "list_widget_7_timeframe", and an absent key
            // falls back to "1d".
            String currentTimeframe = prefs.getString("list_widget_" + appWidgetId + "_timeframe", null);
            if (currentTimeframe == null) {
                currentTimeframe = "1d";
            }
            this.selectedTimeframe = currentTimeframe;
            TextView tvTimeframe = tvSelectedTimeframe;
            if (tvTimeframe == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvSelectedTimeframe");
                throw null;
            }
            tvTimeframe.setText(currentTimeframe);
            RadioGroup radioGroup = priceGroup;
            if (radioGroup == null) {
                Intrinsics.throwUninitializedPropertyAccessException("priceGroup");
                throw null;
            }
            String storedPrice = prefs.getString("list_widget_" + appWidgetId + "_price", null);
            CryptoWidgetConfig.DEFAULT.getClass();
            // The parsed config's ordinal selects the radio button: 0 default, 1 USD, 2 IRT. Any
            // other ordinal throws NoWhenBranchMatchedException.
            switch (CryptoWidgetConfig.Companion.parse(storedPrice).ordinal()) {
                case 0:
                    radioGroup.check(R.id.widget_price_default);
                    break;
                case 1:
                    radioGroup.check(R.id.widget_price_usd);
                    break;
                case 2:
                    radioGroup.check(R.id.widget_price_irt);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            if (btnSave == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnSave");
                throw null;
            }
            btnSave.setEnabled(true);
            if (btnSave == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnSave");
                throw null;
            }
            // The integer given to WidgetClickListener picks its role: 0 here for the save button,
            // 1 below for the timeframe label.
            btnSave.setOnClickListener(new WidgetClickListener(this, 0));
            if (tvSelectedTimeframe == null) {
                Intrinsics.throwUninitializedPropertyAccessException("tvSelectedTimeframe");
                throw null;
            }
            tvSelectedTimeframe.setOnClickListener(new WidgetClickListener(this, 1));
        }
    }
}
