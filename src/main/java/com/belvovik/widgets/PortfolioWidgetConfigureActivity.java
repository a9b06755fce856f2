/*
 * Configures one Portfolio home-screen widget instance. It first checks that the widget id in the
 * launching intent belongs to PortfolioWidgetProvider. It then draws an edge-to-edge layout,
 * restores the selection stored for that id, and launches a load into a main-thread coroutine
 * scope. The scope is cancelled in onDestroy, which ends any load still running when the activity
 * goes away.
 */
package com.belvovik.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.belvovik.R;

import java.util.Collections;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import unnamed.InsetsPadding;
import unnamed.PagedFlowBuilder;
import unnamed.PortfolioClickListener;
import unnamed.PortfolioEntry;
import unnamed.SessionStore;

public final class PortfolioWidgetConfigureActivity extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;
    /**
     * MainScope dispatches on the main thread, so work launched in it may touch views; it stays
     * active until onDestroy cancels it.
     */
    public final CoroutineScope scope = CoroutineScopeKt.MainScope();
    public int appWidgetId;
    public String selection;
    /**
     * Holds an immutable empty list rather than null until it is replaced, so it always has a size
     * to read.
     */
    public List<PortfolioEntry> items = Collections.emptyList();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the result first means an early finish or a back press reports the
        // configuration as not completed.
        this.setResult(RESULT_CANCELED);
        this.appWidgetId = this.getIntent().getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);

        boolean match;
        // A missing "appWidgetId" extra falls back to the invalid widget id and is rejected
        // without asking AppWidgetManager.
        if (this.appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            match = false;
        } else {
            ComponentName receiver = new ComponentName(this, PortfolioWidgetProvider.class);
            AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(this.appWidgetId);
            // areEqual accepts null on either side. An id with no provider info, such as a deleted
            // widget, compares null with the receiver and gives false, the same as an id owned by
            // another provider.
            match = Intrinsics.areEqual(info == null ? null : info.provider, receiver);
        }

        if (!match) {
            this.finish();
            return;
        }

        this.setContentView(R.layout.activity_portfolio_widget_configure);
        View root = this.findViewById(R.id.portfolio_config_root);
        // getClass() serves as a null check, so a layout without portfolio_config_root throws
        // NullPointerException here rather than at the first use of root.
        root.getClass();
        Window window = this.getWindow();
        // Lets the content draw behind the status and navigation bars; the insets listener set
        // below puts their sizes back as padding.
        WindowCompat.setDecorFitsSystemWindows(window, false);
        WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
        // Light appearance means dark icons on the status bar and, on the next line, on the
        // navigation bar.
        insetsController.setAppearanceLightStatusBars(true);

        insetsController.setAppearanceLightNavigationBars(true);
        // Captures the root's padding from the layout before any insets have been applied, and
        // hands those four values to the listener.
        InsetsPadding insetsPadding = new
        InsetsPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), root
        .getPaddingBottom(), 2);
        ViewCompat.setOnApplyWindowInsetsListener(root, insetsPadding);


        // Asks for a fresh inset pass, so the listener runs even if insets were dispatched before
        // it was attached.
        root.requestApplyInsets();
        // The key is per widget instance: widget 42 reads "selection_42".
        // PortfolioWidgetProvider.onDeleted removes a key of the same form when the widget is
        // deleted.
        this.selection = SessionStore.getString(this, "selection_" + this.appWidgetId);
        Button save = (Button)this.findViewById(R.id.portfolio_config_save);
        // Both buttons use PortfolioClickListener on this activity; only the second argument
        // differs between them.
        save.setOnClickListener(new PortfolioClickListener(this, 0));
        Button openApp = (Button)this.findViewById(R.id.portfolio_config_open_app);
        openApp.setOnClickListener(new PortfolioClickListener(this, 1));
        View progress = (ProgressBar)this.findViewById(R.id.portfolio_config_progress);
        View state = (TextView)this.findViewById(R.id.portfolio_config_state);
        View list = (ListView)this.findViewById(R.id.portfolio_config_list);
        // Looks up the same save button as above; this reference is the one disabled here and
        // handed to the load.
        View saved = (Button)this.findViewById(R.id.portfolio_config_save);
        // Only the spinner shows, and save stays disabled until the load launched below has
        // results.
        progress.setVisibility(View.VISIBLE);
        state.setVisibility(View.GONE);
        list.setVisibility(View.GONE);
        saved.setEnabled(false);
        // The progress bar, state text and save button are handed to the builder together with the
        // activity.
        PagedFlowBuilder fetchBuilder = new PagedFlowBuilder(progress, state, this, saved, 5);
        // The load runs inside scope with default start, so the cancel in onDestroy also stops it.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, fetchBuilder);
    }

    @Override
    public final void onDestroy() {
        // Cancels every coroutine in scope, including the load started in onCreate, before the
        // activity is torn down.
        CoroutineScopeKt.cancel(this.scope, null);
        super.onDestroy();
    }
}
