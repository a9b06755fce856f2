/*
 * Configures one Watchlist widget instance. After confirming that the launching widget id belongs
 * to WatchlistWidgetProvider, it restores that widget's stored selection, timeframe and price
 * setting. It then wires the timeframe, save and open-app controls and launches a load into a
 * main-thread coroutine scope, which onDestroy cancels. A timeframe picker launcher is registered
 * at construction, and its results go to a DispatchingCallback.
 */
package com.belvovik.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.belvovik.R;

import java.util.Collections;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import unnamed.CryptoWidgetConfig;
import unnamed.DispatchingCallback;
import unnamed.InsetsPadding;
import unnamed.PageItem;
import unnamed.PagedFlowBuilder;
import unnamed.SessionStore;
import unnamed.WatchlistClickListener;

public final class WatchlistWidgetConfigureActivity extends AppCompatActivity {
   public static final int DEFAULT_CODE = 0;
   public final CoroutineScope scope = CoroutineScopeKt.MainScope();
   public int appWidgetId;
   public String selection;
   public List<PageItem> items = Collections.emptyList();
   /**
    * Starts as "1d"; onCreate replaces it with the value stored for this widget before showing it.
    */
   public String timeframe = "1d";
   public TextView timeframeView;
   public RadioGroup priceGroup;
   /**
    * Final, so it must be assigned in the constructor.
    */
   public final ActivityResultLauncher<Intent> timeframePicker;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Setting the result first means a rejected id or a back press reports the configuration as
      // not completed.
      this.setResult(RESULT_CANCELED);
      int widgetId = this.getIntent().getIntExtra("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
      this.appWidgetId = widgetId;
      boolean isValid = false;
      if (widgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
         ComponentName provider = new ComponentName(this, WatchlistWidgetProvider.class);
         AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(this.appWidgetId);
         // areEqual accepts null: an id with no provider info compares null with the provider and
         // gives false.
         isValid = Intrinsics.areEqual(info == null ? null : info.provider, provider);
      }

      if (!isValid) {
         // Finishing here keeps the RESULT_CANCELED set above.
         this.finish();
      } else {
         this.setContentView(R.layout.activity_watchlist_widget_configure);
         View root = this.findViewById(R.id.watchlist_config_root);
         root.getClass();
         Window window = this.getWindow();
         WindowCompat.setDecorFitsSystemWindows(window, false);
         WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, window.getDecorView());
         insetsController.setAppearanceLightStatusBars(true);
         insetsController.setAppearanceLightNavigationBars(true);
         InsetsPadding paddingInsetter = new InsetsPadding(root.getPaddingLeft(), root.getPaddingTop(),
         root.getPaddingRight(), root.getPaddingBottom(), 2);
         ViewCompat.setOnApplyWindowInsetsListener(root, paddingInsetter);
         root.requestApplyInsets();
         // The key is per widget: widget 7 reads "watchlist_selection_7". The prefix differs from
         // the "selection_" keys used by the portfolio widget.
         this.selection = SessionStore.getString(this,
         "watchlist_selection_" + this.appWidgetId);
         this.timeframe = SessionStore.getTimeframe(this, this.appWidgetId);

         View view = this.findViewById(R.id.watchlist_config_timeframe);
         view.getClass();
         this.timeframeView = (TextView)view;
         // The stored timeframe is shown as the text of the clickable timeframe view.
         this.timeframeView.setText(this.timeframe);
         view = this.findViewById(R.id.widget_price_group);
         view.getClass();

         RadioGroup radioGroup = (RadioGroup)view;
         this.priceGroup = radioGroup;
         String priceKey = SessionStore.getString(this, "watchlist_price_" + this.appWidgetId);
         CryptoWidgetConfig.DEFAULT.getClass(); // Access the companion object field
         // Ordinals 0, 1 and 2 map to the default, USD and IRT radio buttons. Any other ordinal
         // throws before the listeners below are attached.
         int ordinal = CryptoWidgetConfig.Companion.parse(priceKey).ordinal();
         int checkedId;
         if (ordinal != 0) {
            if (ordinal != 1) {
               if (ordinal != 2) {
                  throw new NoWhenBranchMatchedException();

               }
               checkedId = R.id.widget_price_irt;
            } else {
               checkedId = R.id.widget_price_usd;
            }
         } else {
            checkedId = R.id.widget_price_default;
         }
         // Checking one id in the RadioGroup clears the other buttons, so exactly one price option
         // starts selected.
         radioGroup.check(checkedId);

         // The timeframe view and both buttons below share WatchlistClickListener; only the second
         // argument differs between them.
         this.timeframeView.setOnClickListener(new WatchlistClickListener(this, 0));

         Button saveBtn = (Button)this.findViewById(R.id.watchlist_config_save);
         saveBtn.setOnClickListener(new WatchlistClickListener(this, 1));

         Button openAppBtn = (Button)this.findViewById(R.id.watchlist_config_open_app);
         openAppBtn.setOnClickListener(new WatchlistClickListener(this, 2));
         View progressBar = (ProgressBar)this.findViewById(R.id.watchlist_config_progress);
         View stateText = (TextView)this.findViewById(R.id.watchlist_config_state);
         // Only the spinner shows until the load launched below produces results.
         progressBar.setVisibility(View.VISIBLE);
         stateText.setVisibility(View.GONE);
         View listView = (ListView)this.findViewById(R.id.watchlist_config_list);
         listView.setVisibility(View.GONE);
         // Unlike the portfolio screen, the builder receives null where that screen passes its
         // save button.
         PagedFlowBuilder flowBridge = new PagedFlowBuilder(progressBar,
         stateText, this, null, 19);

         BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, flowBridge);
      }
   }

   @Override
   public final void onDestroy() {
      // Cancels every coroutine in scope, including the load from onCreate, before the activity is
      // torn down.
      CoroutineScopeKt.cancel(this.scope, null);
      super.onDestroy();
   }

   public WatchlistWidgetConfigureActivity() {
      super();
      // registerForActivityResult must be called before the activity reaches STARTED. Registering
      // in the constructor meets that rule, so the launcher exists before any click on the
      // timeframe view.
      this.timeframePicker = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
      new DispatchingCallback(this, 11));
   }
}
