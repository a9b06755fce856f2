package com.belvovik.widgets;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belvovik.R;

import java.util.List;

import unnamed.ActivityResultContract;
import unnamed.ActivityResultLauncher;
import unnamed.AppCompatBaseActivity;
import unnamed.AppUtils;
import unnamed.ChannelFlowProducer;
import unnamed.CoroutineBuilders;
import unnamed.CoroutineScope;
import unnamed.CryptoWidgetConfig;
import unnamed.DelayUtil;
import unnamed.DispatcherHolder;
import unnamed.DispatchingCallback;
import unnamed.EmptyList;
import unnamed.FlowCollector2;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;
import unnamed.InsetsControllerBase;
import unnamed.InsetsPadding;
import unnamed.JobFactory;
import unnamed.ObjectEquality;
import unnamed.PooledHolder;
import unnamed.PriceParser;
import unnamed.SessionStore;
import unnamed.Unreachable;
import unnamed.ViewCompatInsets;
import unnamed.WatchlistClickListener;

/**
 * Configuration screen for a watchlist widget. It validates the widget id like the portfolio
 * screen and also restores the timeframe and the price choice.
 */
public final class WatchlistWidgetConfigureActivity extends AppCompatBaseActivity {
   public static final int DEFAULT_CODE = 0;
   public final CoroutineScope scope = FlowCollector2.createScope(JobFactory.createScope(DelayUtil.getMainContext(),
   DispatcherHolder.dispatcher));
   public int appWidgetId;
   public String selection;
   public List items = EmptyList.INSTANCE;
   /**
    * "1d" only holds until onCreate replaces it with the stored per-widget timeframe.
    */
   public String timeframe = "1d";
   public TextView timeframeView;
   public RadioGroup priceGroup;
   public final ActivityResultLauncher timeframePicker;

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Starts as RESULT_CANCELED, so leaving without saving reports the configuration as
      // cancelled.
      this.setResult(0);
      int widgetId = this.getIntent().getIntExtra("appWidgetId", 0);
      this.appWidgetId = widgetId;
      boolean isValid = false;
      if (widgetId != 0) {
         ComponentName provider = new ComponentName(this, WatchlistWidgetProvider.class);
         AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(this.appWidgetId);
         isValid = ObjectEquality.equal(info == null ? null : info.provider, provider);
      }

      // An invalid id finishes before any layout, listener or load is set up.
      if (!isValid) {
         this.finish();
      } else {
         this.setContentView(R.layout.activity_watchlist_widget_configure);
         View root = this.findViewById(R.id.watchlist_config_root);
         root.getClass();
         Window window = this.getWindow();
         DelayUtil.setEdgeToEdge(window, false);
         PooledHolder holder = new PooledHolder(window.getDecorView());
         int sdk = Build.VERSION.SDK_INT;
         AppUtils insetsController;
         if (sdk >= 35) {
            insetsController = new InsetsControllerApi35(window, holder);
         } else if (sdk >= 30) {
            insetsController = new InsetsControllerApi30(window, holder);
         } else if (sdk >= 26) {
            insetsController = new InsetsControllerApi26(window, holder);
         } else {
            insetsController = new InsetsControllerBase(window, holder);
         }
         insetsController.setPaused(true);
         insetsController.onVisibilityChanged(true);
         InsetsPadding paddingInsetter = new InsetsPadding(root.getPaddingLeft(), root.getPaddingTop(),
         root.getPaddingRight(), root.getPaddingBottom(), 2);
         ViewCompatInsets.setInsetsPadding(root, paddingInsetter);
         root.requestApplyInsets();
         // Settings are keyed per widget id under "watchlist_" prefixes.
         this.selection = SessionStore.getString(this,
         "watchlist_selection_" + this.appWidgetId);
         this.timeframe = SessionStore.getTimeframe(this, this.appWidgetId);

         View view = this.findViewById(R.id.watchlist_config_timeframe);
         view.getClass();
         this.timeframeView = (TextView)view;
         this.timeframeView.setText(this.timeframe);
         view = this.findViewById(R.id.widget_price_group);
         view.getClass();

         RadioGroup radioGroup = (RadioGroup)view;
         this.priceGroup = radioGroup;
         String priceKey = SessionStore.getString(this, "watchlist_price_" + this.appWidgetId);
         CryptoWidgetConfig.defaults.getClass(); // Access the companion object field
         // Ordinals 0, 1 and 2 map to the default, USD and IRT radio buttons. Any other ordinal
         // hits Unreachable.fail and returns before the listeners below are attached.
         int ordinal = PriceParser.parse(priceKey).ordinal();
         int checkedId;
         if (ordinal != 0) {
            if (ordinal != 1) {
               if (ordinal != 2) {
                  Unreachable.fail();
                  return;

               }
               checkedId = R.id.widget_price_irt;
            } else {
               checkedId = R.id.widget_price_usd;
            }
         } else {
            checkedId = R.id.widget_price_default;
         }
         radioGroup.check(checkedId);

         this.timeframeView.setOnClickListener(new WatchlistClickListener(this, 0));

         Button saveBtn = (Button)this.findViewById(R.id.watchlist_config_save);
         saveBtn.setOnClickListener(new WatchlistClickListener(this, 1));

         Button openAppBtn = (Button)this.findViewById(R.id.watchlist_config_open_app);
         openAppBtn.setOnClickListener(new WatchlistClickListener(this, 2));
         View progressBar = (ProgressBar)this.findViewById(R.id.watchlist_config_progress);
         View stateText = (TextView)this.findViewById(R.id.watchlist_config_state);
         // Only the spinner is visible while the launched load runs. The state text and list stay
         // GONE.
         progressBar.setVisibility(0);
         stateText.setVisibility(8);
         View listView = (ListView)this.findViewById(R.id.watchlist_config_list);
         listView.setVisibility(8);
         ChannelFlowProducer flowBridge = new ChannelFlowProducer(progressBar,
         stateText, this, null, 19);

         CoroutineBuilders.launch(this.scope, null, null, flowBridge, 3);
      }
   }

   @Override
   public final void onDestroy() {
      // The scope is cancelled before super.onDestroy so the load coroutine does not outlive the
      // activity.
      FlowCollector2.cancelScope(this.scope, null);
      super.onDestroy();
   }

   /**
    * registerForActivityResult has to run before the activity reaches STARTED, so the picker is
    * registered during construction.
    */
   public WatchlistWidgetConfigureActivity() {
      super();
      this.timeframePicker = this.registerForActivityResult(new ActivityResultContract(2),
      new DispatchingCallback(this, 11));
   }
}
