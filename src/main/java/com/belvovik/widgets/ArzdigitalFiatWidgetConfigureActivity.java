/*
 * Lets the user choose which fiat currency a widget shows. onCreate first marks the result as
 * cancelled and accepts only an id owned by the fiat widget provider. It then sets up an
 * edge-to-edge layout and loads the widget's four stored currency fields from the shared widget
 * preferences, keeping the US dollar defaults for any that are missing. The fields holding the
 * current choice are public, and this activity is handed to the picker result callback and to both
 * click listeners; updateSelectedFiatText redraws the label from those fields.
 */
package com.belvovik.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.belvovik.R;

import unnamed.FiatClickListener;
import unnamed.SelectionResultCallback;
import unnamed.FiatWidgetKeys;
import unnamed.InsetsPadding;

public final class ArzdigitalFiatWidgetConfigureActivity extends AppCompatActivity {
    public static final int INVALID_WIDGET_ID = 0;

    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    public String fiatId = "24201";
    public String fiatName = "دلار آمریکا";
    public String fiatCode = "USD";
    public String fiatSlug = "united-states-dollar";

    public TextView selectedFiat;
    /**
     * Registered in a field initializer because result launchers must be registered before the
     * activity reaches the started state; the callback is given this activity.
     */
    public final ActivityResultLauncher<Intent> pickerLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new SelectionResultCallback(this, 0));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before any check so that backing out, or finishing on a bad id, tells the host that
        // configuration was cancelled.
        setResult(RESULT_CANCELED);

        appWidgetId = getIntent().getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        boolean isFiatWidget;
        // A missing extra yields INVALID_APPWIDGET_ID, and the activity then finishes without
        // showing any UI.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            isFiatWidget = false;
        } else {
            ComponentName provider = new ComponentName(this, ArzdigitalFiatWidgetProvider.class);
            AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
            isFiatWidget = provider.equals(info != null ? info.provider : null);
        }
        if (!isFiatWidget) {
            finish();
            return;
        }

        setContentView(R.layout.activity_widget_fiat_configure);
        View root = findViewById(R.id.fiat_config_root);
        // Content draws behind the system bars, and light bar appearance asks for dark bar icons.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        Window window = getWindow();
        View decorView = getWindow().getDecorView();
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, decorView);
        insetsController.setAppearanceLightStatusBars(true);
        insetsController.setAppearanceLightNavigationBars(true);

        int paddingLeft = root.getPaddingLeft();
        int paddingTop = root.getPaddingTop();
        int paddingRight = root.getPaddingRight();
        int paddingBottom = root.getPaddingBottom();
        // The root's layout padding is captured here, before any insets are applied, and handed to
        // the insets listener.
        InsetsPadding insetsPadding = new InsetsPadding(paddingLeft, paddingTop, paddingRight, paddingBottom, 0);
        ViewCompat.setOnApplyWindowInsetsListener(root, insetsPadding);
        // Requests an insets pass now so the listener runs even if insets were dispatched before
        // it was attached.
        root.requestApplyInsets();

        selectedFiat = findViewById(R.id.tv_selected_fiat);

        SharedPreferences prefs = getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE);
        // Keys are built from the widget id, so each widget keeps its own choice; valueOrDefault
        // turns a null result into the same default.
        fiatId = valueOrDefault(prefs.getString(FiatWidgetKeys.fiatIdKey(appWidgetId), "24201"), "24201");
        fiatName = valueOrDefault(prefs.getString(FiatWidgetKeys.fiatNameKey(appWidgetId), "دلار آمریکا"), "دلار آمریکا");
        fiatCode = valueOrDefault(prefs.getString(FiatWidgetKeys.fiatCodeKey(appWidgetId), "USD"), "USD");
        fiatSlug = valueOrDefault(prefs.getString(FiatWidgetKeys.fiatSlugKey(appWidgetId), "united-states-dollar"), "united-states-dollar");
        // Must come after the loads above and the lookup of selectedFiat, or the label would show
        // stale values or hit a null view.
        updateSelectedFiatText();

        selectedFiat.setOnClickListener(new FiatClickListener(this, 0));
        ((Button) findViewById(R.id.btn_save_fiat)).setOnClickListener(new FiatClickListener(this, 1));
    }

    public void updateSelectedFiatText() {
        // Formats widget_fiat_selection_value with the name first and the code second; with the
        // defaults it gets the dollar name and USD.
        selectedFiat.setText(getString(R.string.widget_fiat_selection_value, fiatName, fiatCode));
    }

    private static String valueOrDefault(String value, String fallback) {
        return value != null ? value : fallback;
    }
}
