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
import android.widget.TextView;

import com.belvovik.R;

import java.util.List;

import unnamed.AppCompatBaseActivity;
import unnamed.AppUtils;
import unnamed.CoroutineBuilders;
import unnamed.CoroutineScope;
import unnamed.DelayUtil;
import unnamed.DispatcherHolder;
import unnamed.EmptyList;
import unnamed.FlowCollector2;
import unnamed.InsetsControllerApi26;
import unnamed.InsetsControllerApi30;
import unnamed.InsetsControllerApi35;
import unnamed.InsetsControllerBase;
import unnamed.InsetsPadding;
import unnamed.JobFactory;
import unnamed.ObjectEquality;
import unnamed.PagedFlowBuilder;
import unnamed.PooledHolder;
import unnamed.PortfolioClickListener;
import unnamed.SessionStore;
import unnamed.ViewCompatInsets;

/**
 * Configuration screen for a portfolio widget. It only builds its UI when the launching id belongs
 * to PortfolioWidgetProvider; any other id closes the screen at once.
 */
public final class PortfolioWidgetConfigureActivity extends AppCompatBaseActivity {
    public static final int DEFAULT_CODE = 0;
    public final CoroutineScope scope = FlowCollector2.createScope(JobFactory.createScope(DelayUtil.getMainContext(), DispatcherHolder.dispatcher));
    public int appWidgetId;
    public String selection;
    public List items = EmptyList.INSTANCE;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Result 0 is RESULT_CANCELED. Setting it first means an early finish or a back press
        // reports the configuration as not completed.
        this.setResult(0);
        int compatInt = this.getIntent().getIntExtra("appWidgetId", 0);
        this.appWidgetId = compatInt;

        boolean match;
        // A missing "appWidgetId" extra falls back to 0, the invalid widget id, and is rejected
        // without asking AppWidgetManager.
        if (this.appWidgetId == 0) {
            match = false;
        } else {
            ComponentName receiver = new ComponentName(this, PortfolioWidgetProvider.class);
            AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(this.appWidgetId);
            // An unknown id gives null info, and null never equals the receiver, so only ids bound
            // to this provider pass.
            match = ObjectEquality.equal(info == null ? null : info.provider, receiver);
        }

        if (!match) {
            this.finish();
            return;
        }

        this.setContentView(R.layout.activity_portfolio_widget_configure);
        View root = this.findViewById(R.id.portfolio_config_root);
        root.getClass();
        Window window = this.getWindow();
        DelayUtil.setEdgeToEdge(window, false);
        PooledHolder inputs = new PooledHolder(window.getDecorView());
        int sdk = Build.VERSION.SDK_INT;
        AppUtils insetsController;
        if (sdk >= 35) {
            insetsController = new InsetsControllerApi35(window, inputs);
        } else if (sdk >= 30) {
            insetsController = new InsetsControllerApi30(window, inputs);
        } else if (sdk >= 26) {
            insetsController = new InsetsControllerApi26(window, inputs);
        } else {
            insetsController = new InsetsControllerBase(window, inputs);
        }
        insetsController.setPaused(true);

        insetsController.onVisibilityChanged(true);
        InsetsPadding is = new
        InsetsPadding(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), root
        .getPaddingBottom(), 2);
        ViewCompatInsets.setInsetsPadding(root, is);


        root.requestApplyInsets();
        // Key is "selection_" + widget id, the same key onDeleted removes.
        this.selection = SessionStore.getString(this, "selection_" + this.appWidgetId);
        Button save = (Button)this.findViewById(R.id.portfolio_config_save);
        save.setOnClickListener(new PortfolioClickListener(this, 0));
        Button load = (Button)this.findViewById(R.id.portfolio_config_open_app);
        load.setOnClickListener(new PortfolioClickListener(this, 1));
        View progress = (ProgressBar)this.findViewById(R.id.portfolio_config_progress);
        View state = (TextView)this.findViewById(R.id.portfolio_config_state);
        View list = (ListView)this.findViewById(R.id.portfolio_config_list);
        View saved = (Button)this.findViewById(R.id.portfolio_config_save);
        // 0 is VISIBLE and 8 is GONE. Only the spinner shows, and save stays disabled until the
        // load launched below has results.
        progress.setVisibility(0);
        state.setVisibility(8);
        list.setVisibility(8);
        saved.setEnabled(false);
        PagedFlowBuilder fetchBuilder = new PagedFlowBuilder(progress, state, this, saved, null, 5);
        CoroutineBuilders.launch(this.scope, null, null, fetchBuilder, 3);
    }

    @Override
    public final void onDestroy() {
        // The scope is cancelled before super.onDestroy so the running load stops with the
        // activity.
        FlowCollector2.cancelScope(this.scope, null);
        super.onDestroy();
    }
}
