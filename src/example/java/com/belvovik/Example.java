package com.belvovik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputType;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.belvovik.network.NetworkConnectionsModule;
import com.belvovik.restart.AppRestartModule;
import com.belvovik.review.StoreReviewModule;
import com.belvovik.textinput.StableTextInputManager;
import com.belvovik.widgets.ArzdigitalDollarWidgetProvider;
import com.belvovik.widgets.ArzdigitalListWidgetConfigureActivity;
import com.belvovik.widgets.ArzdigitalListWidgetProvider;
import com.belvovik.widgets.ArzdigitalLockScreenWidgetProvider;
import com.belvovik.widgets.ArzdigitalSingleWidgetConfigureActivity;
import com.belvovik.widgets.ArzdigitalSingleWidgetProvider;
import com.belvovik.widgets.PortfolioWidgetBridgeModule;
import com.belvovik.widgets.PortfolioWidgetConfigureActivity;
import com.belvovik.widgets.PortfolioWidgetProvider;
import com.belvovik.widgets.SelectionActivity;
import com.facebook.react.BaseReactPackage;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.network.OkHttpClientProvider;
import com.facebook.react.uimanager.DisplayMetricsHolder;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.BatchEventDispatchedListener;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.EventDispatcherListener;
import com.facebook.react.uimanager.events.EventDispatcherProvider;
import com.facebook.react.uimanager.events.RCTModernEventEmitter;
import com.facebook.react.views.textinput.ReactEditText;
import com.jalderix.nitro.dralaren.OneTapConfigureParams;
import com.jalderix.nitro.dralaren.OneTapResponse;
import com.jalderix.nitro.dralaren.OneTapSuccessData;
import com.jalderix.nitro.dralaren.Variant_NullType_Array_String_;
import com.renrolio.reactnativebiometrics.NativeReactNativeBiometricsSpec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetManager;

import stubs.DeviceKeyStore;
import stubs.GoogleSignIn;
import stubs.HostReload;
import stubs.NitroViewUpdater;
import stubs.StubServer;

import unnamed.MarketListLayout;
import unnamed.SwipeActionLayout;
import unnamed.TableRowView;

/**
 * The program's start, run under Robolectric against the stub server: it starts the application,
 * then each step places a widget or, doing React Native's part, calls a module, and prints what
 * it shows. Run with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class Example {
    @BeforeClass
    public static void startStubServer() throws Exception {
        // Started once before the first step; step07 starts it again after pointing the app away
        // from it.
        System.out.println("stub server: " + StubServer.start());
    }

    @Test
    public void step01_application() {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
    }

    /**
     * The coin list widget: placed and updated, its list filled by the host from the stub's
     * coins; a header tap refreshes it, a row tap opens the app's link.
     */
    @Test
    public void step03_coinListWidget() throws Exception {
        View widget = widgetView(placeWidget(ArzdigitalWidget.class));
        ListView list = hostList(widget.findViewById(R.id.widgetRemindersListView));
        System.out.println("coin list widget " + texts(widget.findViewById(R.id.dateTextView)) + ":");
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows whose change text has this colour print as green, any other colour as red.
            int color = ((TextView) list.getChildAt(i).findViewById(R.id.widgetChange)).getCurrentTextColor();
            System.out.println(" " + texts(list.getChildAt(i)) + (color == 0xff14d199 ? " (green)" : " (red)"));
        }
        ((TextView) widget.findViewById(R.id.dateTextView)).setText(""); // so that the refresh shows
        widget.findViewById(R.id.headerLayout).performClick();
        // Runs what the header tap posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        System.out.println(" header tap: updated at " + texts(widget.findViewById(R.id.dateTextView))
                + ", first row " + texts(list.getChildAt(0)));
        // Needs at least two rows laid out; the tapped row's id comes from the factory.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        shadowOf(Looper.getMainLooper()).idle();
        // The link is the data of the activity the tap started; getNextStartedActivity takes it
        // off Robolectric's queue.
        System.out.println(" row tap opens " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }

    @Test
    public void step04_dollarWidget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The provider enqueues its unique work while handling the first update, so the test
        // WorkManager has to be set up before placeWidget.
        startWorkManager();
        int widgetId = placeWidget(ArzdigitalDollarWidgetProvider.class);
        // Concatenation runs left to right, so the price is read before runWork runs the work: the
        // first text is what the widget shows on placing.
        System.out.println("dollar widget placed: " + shownText(widgetId, R.id.dollar_price) + ", work "
                + runWork("dollar_widget_update"));
        System.out.println("dollar widget shows: " + shownText(widgetId, R.id.dollar_price) + " "
                + shownText(widgetId, R.id.dollar_price_symbol) + ", " + shownText(widgetId, R.id.dollar_heading));
        widgetView(widgetId).findViewById(R.id.dollar_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("tap: dollar_widget_update "
                + WorkManager.getInstance(app).getWorkInfosForUniqueWork("dollar_widget_update").get().get(0).getState());
    }

    @Test
    public void step05_selectionScreen() throws Exception {
        // Each pick is the type sent as EXTRA_TYPE and the text searched for.
        String[][] picks = {{"CRYPTO", "ethereum"}, {"FIAT", "دلار"}, {"TIMEFRAME", "7"}};
        for (String[] pick : picks) {
            // What the configure screens send: the selection screen, with the type to pick
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectionActivity.class)
                    .putExtra("EXTRA_TYPE", pick[0]);
            SelectionActivity screen = Robolectric.buildActivity(SelectionActivity.class, intent).setup().get();
            System.out.println(pick[0] + " shows: " + selectionShown(screen));
            screen.etSearch.setText(pick[1]);
            screen.btnSearch.performClick();
            System.out.println(pick[0] + " search \"" + pick[1] + "\" shows: " + selectionShown(screen));
            // Item 0 is the first hit; no row view is passed.
            screen.listView.performItemClick(null, 0, 0);
            System.out.println(pick[0] + " tap on the first: result " + shadowOf(screen).getResultCode() + " "
                    + shadowOf(screen).getResultIntent().getExtras());
        }
    }

    /** Lets the screen's request and filtering come back, then gives the items its list shows. */
    public static List<String> selectionShown(SelectionActivity screen) throws InterruptedException {
        // Waits at least 8 passes (200 ms) even while the progress bar is hidden, since the
        // request may not have shown it yet, then until the bar hides; at most 200 passes of 25
        // ms, about 5 seconds.
        for (int i = 0; i < 200 && (i < 8 || screen.progressBar.getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> items = new ArrayList<>();
        for (int i = 0; screen.listView.getVisibility() == View.VISIBLE && i < screen.listView.getCount(); i++) {
            items.add(String.valueOf(screen.listView.getItemAtPosition(i)));
        }
        // A hidden or empty list gives the screen's state text as the only item, so a search with
        // no hits still prints something.
        return items.isEmpty() ? List.of(screen.tvState.getText().toString()) : items;
    }

    /**
     * The single coin widget: placed, then configured on its configure screen, whose coin
     * and timeframe are picked on the selection screen it opens; its work runs against the stub and
     * the widget shows the coin. The refresh button runs the work again.
     */
    @Test
    public void step06_singleWidget() throws Exception {
        startWorkManager();
        int widgetId = placeWidget(ArzdigitalSingleWidgetProvider.class);
        WorkManager works = WorkManager.getInstance(RuntimeEnvironment.getApplication());
        System.out.println("single widget placed, unconfigured: works started "
                + works.getWorkInfosForUniqueWork("single_widget_update_" + widgetId).get().size());
        // The launcher opens the configure screen that the provider's info names
        ArzdigitalSingleWidgetConfigureActivity screen = Robolectric.buildActivity(ArzdigitalSingleWidgetConfigureActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
        System.out.println("configure screen shows: " + texts(screen.findViewById(android.R.id.content)));
        pickOnSelection(screen, screen.tvSelectedCrypto, "ethereum");
        pickOnSelection(screen, screen.tvSelectedTimeframe, "7");
        System.out.println("configure screen shows: " + texts(screen.findViewById(android.R.id.content)));
        screen.btnSave.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("save: result " + shadowOf(screen).getResultCode() + " " + shadowOf(screen).getResultIntent().getExtras()
                + ", work " + runWork("single_widget_update_" + widgetId));
        printSingleWidget(widgetId);
        Object firstRun = works.getWorkInfosForUniqueWork("single_widget_update_" + widgetId).get().get(0).getId();
        widgetView(widgetId).findViewById(R.id.btn_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A different id at index 0 means the refresh replaced the unique work with a new run.
        System.out.println("refresh: a new run " + !firstRun.equals(works.getWorkInfosForUniqueWork("single_widget_update_" + widgetId)
                .get().get(0).getId()) + ", work " + runWork("single_widget_update_" + widgetId));
        printSingleWidget(widgetId);
    }

    static void printSingleWidget(int widgetId) {
        View widget = widgetView(widgetId);
        // The icon and chart must be bitmap drawables; anything else fails the cast.
        Bitmap icon = ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.img_crypto_icon)).getDrawable()).getBitmap();
        Bitmap chart = ((BitmapDrawable) ((ImageView) widget.findViewById(R.id.img_chart)).getDrawable()).getBitmap();
        System.out.println("single widget shows: " + texts(widget.findViewById(R.id.widget_content)) + " | icon "
                + icon.getWidth() + "x" + icon.getHeight() + ", chart " + chart.getWidth() + "x" + chart.getHeight());
    }

    /**
     * The fiat widget: placed, configured on its configure screen with a fiat picked on the
     * selection screen, its work runs against the stub and it shows the fiat. With the stub out of
     * reach, a refresh shows the snapshot, and a new widget with none shows the error text.
     */
    @Test
    public void step07_fiatWidget() throws Exception {
        startWorkManager();
        int widgetId = placeWidget(com.belvovik.widgets.ArzdigitalFiatWidgetProvider.class);
        com.belvovik.widgets.ArzdigitalFiatWidgetConfigureActivity screen = fiatConfigureScreen(widgetId);
        System.out.println("configure screen shows: " + texts(screen.findViewById(android.R.id.content)));
        pickOnSelection(screen, screen.selectedFiat, "یورو");
        System.out.println("configure screen shows: " + texts(screen.findViewById(android.R.id.content)));
        screen.findViewById(R.id.btn_save_fiat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("save: result " + shadowOf(screen).getResultCode() + ", work " + runWork("fiat_widget_update_" + widgetId));
        System.out.println("fiat widget shows: " + texts(widgetView(widgetId).findViewById(R.id.fiat_content)));

        // Points the app at port 1 on the loopback address, where nothing answers, so the work's
        // requests fail.
        System.setProperty(StubServer.SETTING, "http://127.0.0.1:1");
        try {
            widgetView(widgetId).findViewById(R.id.fiat_refresh).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("stub out of reach, refresh: work " + runWork("fiat_widget_update_" + widgetId)
                    + ", fiat widget shows: " + texts(widgetView(widgetId).findViewById(R.id.fiat_content)));
            // A second widget has no snapshot of its own, so with the stub unreachable it shows
            // the error text.
            int newWidgetId = placeWidget(com.belvovik.widgets.ArzdigitalFiatWidgetProvider.class);
            // Saved without picking, with the screen's default fiat.
            fiatConfigureScreen(newWidgetId).findViewById(R.id.btn_save_fiat).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("a new fiat widget saved as it opens (US dollar): work " + runWork("fiat_widget_update_" + newWidgetId)
                    + ", shows: " + texts(widgetView(newWidgetId).findViewById(R.id.fiat_content)));
        } finally {
            // Runs even if a step above throws, so the steps after this one reach the stub again.
            StubServer.start();
        }
    }

    /** The launcher opens the configure screen that the fiat widget's info names. */
    static com.belvovik.widgets.ArzdigitalFiatWidgetConfigureActivity fiatConfigureScreen(int widgetId) {
        return Robolectric.buildActivity(com.belvovik.widgets.ArzdigitalFiatWidgetConfigureActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
    }

    /**
     * The list widget: placed, configured on its configure screen (a timeframe picked on the
     * selection screen, the toman display), its rows filled by the host from the stub; a refresh
     * tap shows the spinner until the rows are loaded again.
     */
    @Test
    public void step08_listWidget() throws Exception {
        int widgetId = placeWidget(ArzdigitalListWidgetProvider.class);
        // The launcher opens the configure screen that the provider's info names
        ArzdigitalListWidgetConfigureActivity screen = Robolectric.buildActivity(ArzdigitalListWidgetConfigureActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
        System.out.println("configure screen shows: " + texts(screen.findViewById(android.R.id.content)));
        pickOnSelection(screen, screen.tvSelectedTimeframe, "7");
        screen.findViewById(R.id.widget_price_irt).performClick();
        screen.btnSave.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric gives each test a fresh application, so index 0 is the first broadcast sent
        // during this step.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        System.out.println("save: result " + shadowOf(screen).getResultCode() + " " + shadowOf(screen).getResultIntent().getExtras()
                + ", sent " + sent.getAction() + " " + Arrays.toString(sent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)));
        // The system hands that update to the list widget's provider alone (Robolectric: to every widget provider)
        update(ArzdigitalListWidgetProvider.class, widgetId);
        View widget = widgetView(widgetId);
        ListView list = hostList(widget.findViewById(R.id.lv_crypto_list));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("list widget rows (" + list.getCount() + "):");
        // getChildCount covers only the rows laid out, while getCount counts them all.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(" " + texts(list.getChildAt(i)));
        }
        widget.findViewById(R.id.iv_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("refresh tap: spinner " + shown(widget.findViewById(R.id.pb_loading)) + ", refresh button "
                + shown(widget.findViewById(R.id.iv_refresh)));
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged(); // the host reloads the rows
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("rows loaded: spinner " + shown(widget.findViewById(R.id.pb_loading)) + ", refresh button "
                + shown(widget.findViewById(R.id.iv_refresh)) + ", first row " + texts(list.getChildAt(0)));
    }

    static String shown(View view) {
        return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }

    @Test
    public void step09_lockScreenWidget() throws Exception {
        startWorkManager();
        int widgetId = placeWidget(ArzdigitalLockScreenWidgetProvider.class);
        System.out.println("lock-screen widget placed, work " + runWork("lock_screen_widget_update"));
        // Three rows, so the provider's id arrays must hold at least three entries each.
        for (int row = 0; row < 3; row++) {
            System.out.println("lock-screen widget row " + (row + 1) + ": "
                    + shownText(widgetId, ArzdigitalLockScreenWidgetProvider.nameIds[row]) + " | "
                    + shownText(widgetId, ArzdigitalLockScreenWidgetProvider.priceIds[row]) + " | "
                    + shownText(widgetId, ArzdigitalLockScreenWidgetProvider.trendIds[row]));
        }
    }

    /**
     * The portfolio widget: the JavaScript side syncs the signed-in session through the
     * module, the widget is placed and sized, configured on its screen (a portfolio of the stub's
     * list) and its work runs; clearAuth brings back the login state.
     */
    @Test
    public void step10_portfolioWidget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // DeviceKeyStore goes in before any module that uses the key store is called.
        DeviceKeyStore.install();
        startWorkManager();
        String[] session = StubServer.issueSession();
        PortfolioWidgetBridgeModule bridge = (PortfolioWidgetBridgeModule) module(reactContext(), "PortfolioWidgetBridge");
        // syncAuth settles on its own thread, so the step waits for it rather than using a plain
        // promise.
        awaited("PortfolioWidgetBridge.syncAuth", p -> bridge.syncAuth(session[0], session[1], p));
        awaited("PortfolioWidgetBridge.hasAuth", bridge::hasAuth);

        int widgetId = placeWidget(PortfolioWidgetProvider.class);
        System.out.println("portfolio widget placed, work " + runWork("portfolio_widget_update_" + widgetId) + ": "
                + portfolioShown(widgetId));
        // The launcher's part: the user makes it 4 x 3 cells, and the system tells the provider
        Bundle size = new Bundle();
        // Only the minimum height is set; the provider reads the options from the intent's extra.
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 220);
        AppWidgetManager.getInstance(app).updateAppWidgetOptions(widgetId, size);
        // The options are stored in the manager and sent with the intent, as the system does; the
        // provider is called directly so only it gets the change.
        new PortfolioWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId).putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, size));
        // The size change's run is driven to its end; its state isn't printed.
        runWork("portfolio_widget_update_" + widgetId);

        // The launcher opens the configure screen the widget's info names
        PortfolioWidgetConfigureActivity screen = Robolectric.buildActivity(PortfolioWidgetConfigureActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
        ListView list = screen.findViewById(R.id.portfolio_config_list);
        // Unlike selectionShown there is no minimum wait: if the progress bar isn't shown at the
        // first check, the loop ends at once. At most 200 passes of 25 ms.
        for (int i = 0; i < 200 && screen.findViewById(R.id.portfolio_config_progress).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Object> portfolios = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            portfolios.add(list.getItemAtPosition(i));
        }
        System.out.println("configure screen lists " + portfolios + ", checked " + list.getCheckedItemPosition());
        // Taps the second portfolio; the stub must list at least two, or get(1) below throws.
        list.performItemClick(null, 1, 1);
        screen.findViewById(R.id.portfolio_config_save).performClick();
        // runWork follows the save without idling first; it idles the main looper while it waits.
        System.out.println("tap " + portfolios.get(1) + ", save: result " + shadowOf(screen).getResultCode() + ", work "
                + runWork("portfolio_widget_update_" + widgetId));
        System.out.println("portfolio widget shows: " + portfolioShown(widgetId));
        for (int row : new int[] {R.id.portfolio_asset_1, R.id.portfolio_asset_2, R.id.portfolio_asset_3}) {
            View asset = widgetView(widgetId).findViewById(row);
            System.out.println(" asset row: " + (asset.getVisibility() == View.VISIBLE ? texts(asset) : "(hidden)"));
        }

        awaited("PortfolioWidgetBridge.clearAuth", bridge::clearAuth);
        System.out.println("portfolio widget shows: " + texts(widgetView(widgetId).findViewById(R.id.portfolio_state)));
    }

    /** What a portfolio widget shows above its asset rows. */
    static String portfolioShown(int widgetId) {
        StringBuilder shown = new StringBuilder();
        for (int view : new int[] {R.id.portfolio_name, R.id.portfolio_value_usd, R.id.portfolio_value_irt, R.id.portfolio_value_irt_symbol,
                R.id.portfolio_pnl_usd, R.id.portfolio_pnl_irt, R.id.portfolio_pnl_irt_symbol, R.id.portfolio_updated}) {
            // Parts are joined by spaces, with "| " before the dollar profit: texts A to H in
            // order give "A B C D | E F G H".
            shown.append(view == R.id.portfolio_name ? "" : " ").append(view == R.id.portfolio_pnl_usd ? "| " : "").append(shownText(widgetId, view));
        }
        return shown.toString();
    }

    /**
     * The watchlist widget: the JavaScript side syncs the session through the module, the
     * widget is placed and configured on its screen (a watchlist of the stub's, a timeframe picked
     * on the selection screen, the toman display), its work runs and the host fills its rows;
     * without a session it asks for login.
     */
    @Test
    public void step11_watchlistWidget() throws Exception {
        DeviceKeyStore.install();
        startWorkManager();
        String[] session = StubServer.issueSession();
        PortfolioWidgetBridgeModule bridge = (PortfolioWidgetBridgeModule) module(reactContext(), "PortfolioWidgetBridge");
        awaited("PortfolioWidgetBridge.syncAuth", p -> bridge.syncAuth(session[0], session[1], p));
        int widgetId = placeWidget(com.belvovik.widgets.WatchlistWidgetProvider.class);
        // The launcher opens the configure screen that the widget's info names
        com.belvovik.widgets.WatchlistWidgetConfigureActivity screen = Robolectric.buildActivity(
                com.belvovik.widgets.WatchlistWidgetConfigureActivity.class, new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
        ListView watchlists = screen.findViewById(R.id.watchlist_config_list);
        for (int i = 0; i < 200 && screen.findViewById(R.id.watchlist_config_progress).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < watchlists.getCount(); i++) {
            names.add(watchlists.getItemAtPosition(i));
        }
        System.out.println("configure screen lists " + names + ", checked " + watchlists.getCheckedItemPosition()
                + ", timeframe " + texts(screen.timeframeView));
        // The third watchlist; the stub must list at least three.
        watchlists.performItemClick(null, 2, 2);
        pickOnSelection(screen, screen.timeframeView, "7");
        screen.findViewById(R.id.widget_price_irt).performClick();
        screen.findViewById(R.id.watchlist_config_save).performClick();
        System.out.println("tap " + names.get(2) + ", save: result " + shadowOf(screen).getResultCode() + ", work "
                + runWork("watchlist_widget_update_" + widgetId));
        View widget = widgetView(widgetId);
        ListView rows = hostList(widget.findViewById(R.id.watchlist_list));
        System.out.println("watchlist widget " + texts(widget.findViewById(R.id.watchlist_title)) + " (" + rows.getCount() + " rows):");
        for (int i = 0; i < rows.getChildCount(); i++) {
            System.out.println(" " + texts(rows.getChildAt(i)));
        }

        awaited("PortfolioWidgetBridge.clearAuth", bridge::clearAuth);
        ((BaseAdapter) rows.getAdapter()).notifyDataSetChanged(); // the host reloads the rows
        System.out.println("watchlist widget shows: " + rows.getCount() + " rows, " + texts(widget.findViewById(R.id.watchlist_state))
                + " [" + texts(widget.findViewById(R.id.watchlist_login)) + "]");
    }

    /**
     * The app's native modules and the stable text input, from MainApplication's packages.
     * MainActivity and the React host need React Native's native libraries, which don't load here.
     */
    @Test
    public void step12_modules() throws Exception {
        ReactApplicationContext context = reactContext();
        ((AppRestartModule) module(context, "AppRestart")).restart(promise("AppRestart.restart"));
        shadowOf(Looper.getMainLooper()).idle();
        // HostReload is the shadow Robolectric puts on the app's React host; it records the
        // reload's reason.
        System.out.println("React host reloaded: " + ((HostReload) Shadow.extract(
                ((MainApplication) RuntimeEnvironment.getApplication()).getReactHost())).reason);

        // A live connection in the pool of React Native's OkHttp client, to the stub server
        OkHttpClient client = OkHttpClientProvider.getOkHttpClient();
        // The body is read in full and the response closed, so the connection goes back to
        // OkHttp's pool instead of staying in use.
        try (Response response = client.newCall(new Request.Builder()
                .url(ApiHost.url("https://api.market.example/app/api/v1/pub/widgets?widgets=1&range=1d")).build()).execute()) {
            response.body().string();
        }
        System.out.println("pooled connections: " + client.connectionPool().connectionCount());
        ((NetworkConnectionsModule) module(context, "NetworkConnections")).evictConnections();
        System.out.println("NetworkConnections.evictConnections -> pooled connections: " + client.connectionPool().connectionCount());

        // The host's current activity (a plain one: MainActivity needs React Native's native libraries)
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Makes the plain activity the host's current one, which the review module starts its
        // screens from; getNextStartedActivity below reads that activity.
        context.onHostResume(activity);
        StoreReviewModule review = (StoreReviewModule) module(context, "StoreReview");
        review.requestReview(promise("StoreReview.requestReview"));
        shadowOf(Looper.getMainLooper()).idle();
        review.openStoreReviewPage("bazaar", promise("StoreReview.openStoreReviewPage(bazaar)"));
        System.out.println("started: " + shadowOf(activity).getNextStartedActivity());

        // The default host is the new architecture's: its view managers get a bridgeless context
        ReactApplicationContext bridgeless = new BridgeReactContext(RuntimeEnvironment.getApplication()) {
            @Override
            public boolean isBridgeless() {
                return true;
            }
        };
        // Sets up the display metrics React Native's views read, once per process; a later call
        // leaves them as they are.
        DisplayMetricsHolder.initDisplayMetricsIfNotInitialized(bridgeless);
        ReactEditText input = ((StableTextInputManager) viewManager(bridgeless, "AndroidTextInput"))
                .createViewInstance(new ThemedReactContext(bridgeless, bridgeless));
        // The multi-line flag is one bit of the input type, tested with a mask.
        System.out.println("AndroidTextInput.createViewInstance -> " + input.getClass().getSimpleName()
                + ", multi-line " + ((input.getInputType() & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0)
                + ", return key " + input.getReturnKeyType());
    }

    /**
     * The native coin list view: React Native creates it through its manager, sets rows and
     * props, lays it out; a row press and two commands (patchRows, scrollToIndex) follow.
     */
    @Test
    public void step13_coinList() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext host = eventHost(new ArrayList<>(), true);
        ViewManager manager = viewManager(host, "ArzCoinListView");
        JSONArray rows = new JSONArray();
        String[][] coins = {{"Bitcoin", "BTC"}, {"Ethereum", "ETH"}, {"Tether", "USDT"}, {"BNB", "BNB"}, {"Solana", "SOL"}};
        // Twenty rows cycle through the five coins. Row i gets id "c" + i, rank i + 1, a price of
        // 1000 - 10i dollars and 90000 times that on its second line: row 2 is c2, "3", Tether, "$
        // 980", "88200000". Change deltas cycle -0.5, 0.5, 1.5.
        for (int i = 0; i < 20; i++) {
            String[] coin = coins[i % 5];
            rows.put(new JSONObject().put("id", "c" + i).put("primaryText", "" + (i + 1)).put("secondaryText", coin[0])
                    .put("detailText", coin[1]).put("symbol", coin[1]).put("line1Text", "$ " + (1000 - i * 10))
                    .put("line2Text", (1000 - i * 10) * 90000 + "").put("line2HasIcon", true)
                    .put("noteText", (i % 3 - 1) + ".5%").put("changeDelta", i % 3 - 1 + 0.5).put("showBuy", true));
        }
        // The rows go in as one JSON string; the error footer takes its texts from "strings".
        View view = manager.createView(11, new ThemedReactContext(host, activity, "main", 1),
                new ReactStylesDiffMap(JavaOnlyMap.of("rows", rows.toString(), "rowHeight", 60.0, "swipeEnabled", true,
                        "footerState", "error", "strings", JavaOnlyMap.of("error", "Could not load more", "retry", "Retry"))),
                null, null);
        // A 1080 x 400 frame shows only the first rows, so the scroll to index 15 later brings
        // others on screen.
        activity.setContentView(view, new ViewGroup.LayoutParams(1080, 400));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = ((MarketListLayout) view).recycler;
        System.out.println("coin list: the rows shown");
        printRows(recycler);
        System.out.println("coin list: press the second row");
        // The press goes to the event host above, which prints the event.
        recycler.getChildAt(1).performClick();
        System.out.println("coin list: command patchRows [{id: c1, line1Text: $ 995}]");
        // The command's argument is the patch as one JSON array string.
        manager.receiveCommand(view, "patchRows", JavaOnlyArray.of("[{\"id\":\"c1\",\"line1Text\":\"$ 995\",\"version\":1}]"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        printRows(recycler);
        System.out.println("coin list: command scrollToIndex 15");
        manager.receiveCommand(view, "scrollToIndex", JavaOnlyArray.of(15, false));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        printRows(recycler);
    }

    /** Prints what each row on screen draws. */
    static void printRows(RecyclerView recycler) {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            // Each row is drawn into a scratch bitmap, as the screen would draw it, before its
            // layouts are read below. The height is floored at 1 because Bitmap.createBitmap
            // rejects a zero height.
            child.draw(new Canvas(Bitmap.createBitmap(child.getWidth(), Math.max(1, child.getHeight()), Bitmap.Config.ARGB_8888)));
            List<CharSequence> texts = new ArrayList<>();
            if (child instanceof SwipeActionLayout row) {
                TableRowView drawn = row.getRowView();
                for (Layout layout : new Layout[]{drawn.primaryLayout, drawn.secondaryLayout, drawn.detailLayout,
                        drawn.line1Layout, drawn.line2Layout, drawn.noteLayout, drawn.extraLayout}) {
                    // A null layout is left out, so a row without some text prints fewer parts.
                    if (layout != null) {
                        texts.add(layout.getText());
                    }
                }
            } else if (child instanceof TextView status) {
                // A status row such as the error footer is a plain TextView; its line breaks print
                // as " / " to keep one line per row.
                texts.add(status.getText().toString().replace("\n", " / "));
            }
            // getChildAdapterPosition gives -1 for a view no longer bound to an adapter position.
            System.out.println("  row " + recycler.getChildAdapterPosition(child) + ": " + String.join(" | ", texts));
        }
    }

    /**
     * React Native's part for views: a context whose event dispatcher, as the host's does, hands
     * each event to its emitter (dispatchModern); this emitter keeps "name payload" and may print it.
     */
    public static ReactApplicationContext eventHost(List<String> events, boolean print) {
        // Keeps only the event name and payload; the other arguments are ignored.
        RCTModernEventEmitter emitter = (surfaceId, viewTag, name, coalesce, key, data, category) -> {
            events.add(name + " " + data);
            if (print) {
                System.out.println("  event " + name + " " + data);
            }
        };
        // The context is its own event dispatcher: each event goes straight to the emitter on the
        // calling thread, without queueing or coalescing, so it is in the list as soon as the view
        // dispatches it. The listener methods do nothing.
        class Host extends BridgeReactContext implements EventDispatcherProvider, EventDispatcher {
            Host() {
                super(RuntimeEnvironment.getApplication());
            }

            @Override
            public EventDispatcher getEventDispatcher() {
                return this;
            }

            @Override
            public void dispatchEvent(Event<?> event) {
                event.dispatchModern(emitter);
            }

            @Override
            public void dispatchAllEvents() {
            }

            @Override
            public void addListener(EventDispatcherListener listener) {
            }

            @Override
            public void removeListener(EventDispatcherListener listener) {
            }

            @Override
            public void addBatchEventDispatchedListener(BatchEventDispatchedListener listener) {
            }

            @Override
            public void removeBatchEventDispatchedListener(BatchEventDispatchedListener listener) {
            }

            @Override
            public void onCatalystInstanceDestroyed() {
            }
        }
        return new Host();
    }

    /**
     * The biometrics module, created through MainApplication's packages, called as JavaScript
     * would, in a row; React Native's part also hands it the screen its prompts show on. The
     * stand-ins: stubs.DeviceKeyStore for the key store, stubs.BiometricSensor recognising each prompt.
     */
    @Test
    public void step14_biometrics() {
        DeviceKeyStore.install();
        ReactApplicationContext context = reactContext();
        // The biometric module shows its prompts on the host's current activity, which has to be a
        // FragmentActivity.
        context.onHostResume(Robolectric.buildActivity(FragmentActivity.class).setup().get());
        NativeReactNativeBiometricsSpec biometrics = (NativeReactNativeBiometricsSpec) module(context, NativeReactNativeBiometricsSpec.NAME);
        // The later calls use this call's public key and the next call's signature, so these calls
        // must stay in this order.
        Map<String, Object> keys = printed("createKeys", p -> biometrics.createKeys("EC", "biometryAny", null, false, false, p));
        Map<String, Object> signed = printed("signData", p -> biometrics.signData(JavaOnlyMap.of("payload", "order 42", "promptMessage", "Sign the order"), p));
        printed("validateSignature", p -> biometrics.validateSignature((String) keys.get("publicKey"), "order 42", (String) signed.get("signature"), p));
        printed("verifyKeySignature", p -> biometrics.verifyKeySignature((String) keys.get("publicKey"), "order 42", (String) signed.get("signature"), "1700000000", "n-1", p));
        printed("validateKeyIntegrity", p -> biometrics.validateKeyIntegrity(null, p));
        printed("deleteKeys", p -> biometrics.deleteKeys(null, p));
    }

    /** The Google sign-in button: React Native creates it with its props, then the user presses it. */
    @Test
    public void step15_googleSignIn() throws Exception {
        // GoogleSignIn answers the sign-in with this account.
        GoogleSignIn.account = new JSONObject().put("sub", "104729361850").put("email", "sara@example.com")
                .put("name", "Sara Karimi").put("given_name", "Sara").put("family_name", "Karimi");
        ReactApplicationContext context = reactContext();
        OneTapConfigureParams params = new OneTapConfigureParams("web-client.example", null, true, null, null,
                Variant_NullType_Array_String_.create(new String[] {"https://www.googleapis.com/auth/drive.file"}), true);
        Function1<OneTapResponse, Unit> onSignIn = response -> {
            // The success data is the second variant; the handler reads the answer as a successful
            // sign-in.
            OneTapSuccessData data = response.getData().asSecondOrNull();
            System.out.println("One Tap response: " + response.getType() + ", " + data.getUser()
                    + ", scopes " + Arrays.toString(data.getScopes()) + ", server auth code " + data.getServerAuthCode());
            return Unit.INSTANCE;
        };
        // Params and the callback reach the view through the Nitro state, not the props map, which
        // is empty.
        Button button = (Button) viewManager(context, "GoogleSignInButton").createView(1, new ThemedReactContext(context, context),
                new ReactStylesDiffMap(new JavaOnlyMap()), new NitroViewUpdater.State(Map.of("params", params, "onSignIn", onSignIn)), null);
        System.out.println("button: " + button.getText());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The launcher's and the system's part in placing a widget: a new id is bound to the provider,
     * the system hands the provider its first update (only that provider: Robolectric's own
     * sendBroadcast would hand it to every widget provider the manifest names), and the host
     * frames the view it draws. Gives the widget's id.
     */
    public static int placeWidget(Class<? extends AppWidgetProvider> provider) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, provider);
        // A bare provider info, with no configure screen or layout set.
        widgets.addInstalledProvider(info);
        // Ids start at 1 and only grow while this class is loaded, so placed widgets never share
        // an id.
        int id = ++lastWidgetId;
        widgets.bindAppWidgetId(id, info.provider);
        update(provider, id);
        // Frames the widget's view in a host view, giving it the parent a launcher would.
        new AppWidgetHostView(app).addView(widgetView(id));
        return id;
    }

    /** The system's part: it hands an update of these widgets to their provider alone. */
    public static void update(Class<? extends AppWidgetProvider> provider, int... ids) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A new provider instance for every update, built by its no-argument constructor, as the
        // system does for a receiver; the explicit component addresses the intent to this provider
        // alone.
        provider.getDeclaredConstructor().newInstance().onReceive(app,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, app, provider)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
        // Lets what the provider posted to the main thread finish before the widget is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int lastWidgetId;

    /** What a placed widget shows. */
    public static View widgetView(int widgetId) {
        return shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).getViewFor(widgetId);
    }

    /** The text a placed widget shows in one view. */
    public static String shownText(int widgetId, int viewId) {
        // Throws if the widget has no such view or it isn't a TextView.
        return ((TextView) widgetView(widgetId).findViewById(viewId)).getText().toString();
    }

    /**
     * The host's part for a widget's list, which Robolectric leaves out: it starts the service that
     * the list's adapter names, fills the list from that service's factory and lays it out. The
     * widget tells the host that its data changed on each update; notifyDataSetChanged then runs
     * onDataSetChanged before the rows are read again, as the host does.
     */
    public static ListView hostList(ListView list) throws Exception {
        // The cast needs the RemoteViewsAdapter the widget set on the list. This method replaces
        // it with its own adapter, so a second call on the same list fails here: call it once per
        // list view.
        Intent intent = ((RemoteViewsAdapter) list.getAdapter()).getRemoteViewsServiceIntent();
        // The service class comes from the component the adapter's intent names, so it must be a
        // RemoteViewsService loadable by that name.
        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        RemoteViewsService.RemoteViewsFactory rows =
                ((RemoteViewsService) Robolectric.buildService(type, intent).create().get()).onGetViewFactory(intent);
        // The factory's onCreate runs once, before its first onDataSetChanged, the order the host
        // keeps.
        rows.onCreate();
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return rows.getCount();
            }

            @Override
            public Object getItem(int position) {
                // getItem gives null, so getItemAtPosition is null for these lists; rows are read
                // only through their views.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return rows.getItemId(position);
            }

            @Override
            public View getView(int position, View old, ViewGroup parent) {
                RemoteViews row = rows.getViewAt(position);
                // Marks the row as a collection item, as the host's own adapter does; RemoteViews
                // applies a row's fill-in click intents only under this flag, and the row taps
                // depend on those intents.
                row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                // Each call inflates a new view from the row's RemoteViews; the old view is never
                // reused.
                return row.apply(parent.getContext(), parent);
            }

            @Override
            public void notifyDataSetChanged() {
                rows.onDataSetChanged();
                super.notifyDataSetChanged();
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 2400);
            }
        };
        list.setAdapter(adapter);
        // The first fill; without it the list stays empty until a caller notifies.
        adapter.notifyDataSetChanged();
        return list;
    }

    /** The texts a view shows, in order. */
    public static String texts(View view) {
        if (view instanceof ViewGroup) {
            StringBuilder all = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Once something is collected, each later child adds a space even if it shows no
                // text, and only the ends are trimmed: TextView "BTC", an ImageView, TextView
                // "1.5%" give "BTC  1.5%" with two spaces.
                all.append(all.length() > 0 ? " " : "").append(texts(((ViewGroup) view).getChildAt(i)));
            }
            return all.toString().trim();
        }
        // Buttons and edit texts are TextViews and count; any other view that isn't a group gives
        // "".
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    /** The host's part: WorkManager as the test library sets it up, the app's own being off here. */
    public static void startWorkManager() {
        // Each call sets up a new test WorkManager on a synchronous executor for this step; call
        // it before the provider or a screen enqueues work.
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    /** The system's part: the network is there, so the unique work runs; gives how it ended. */
    public static WorkInfo.State runWork(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The first info of the unique work; the provider or screen must have enqueued it already,
        // or get(0) throws.
        WorkInfo work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().get(0);
        // Marks every constraint of this run as met, which lets the test WorkManager start it.
        WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(work.getId());
        // A WorkInfo is a snapshot, so the state is fetched again by id on each pass. The loop
        // gives up after 200 passes of 50 ms, about 10 seconds, and returns whatever state the
        // work has then.
        for (int i = 0; i < 200 && !work.getState().isFinished(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            work = WorkManager.getInstance(app).getWorkInfoById(work.getId()).get();
        }
        return work.getState();
    }

    /**
     * A tap on a choice of a configure screen: the selection screen it opens runs, the first hit of
     * the search is tapped, and its result goes back to the configure screen.
     */
    public static void pickOnSelection(Activity screen, View choice, String search) throws Exception {
        choice.performClick();
        // The intent is taken off Robolectric's queue here and handed back unchanged below, since
        // receiveResult finds the request by that intent.
        Intent opened = shadowOf(screen).getNextStartedActivityForResult().intent;
        SelectionActivity selection = Robolectric.buildActivity(SelectionActivity.class, opened).setup().get();
        // Waits for the selection screen's first load before searching, so the search doesn't
        // overlap it.
        selectionShown(selection);
        selection.etSearch.setText(search);
        selection.btnSearch.performClick();
        System.out.println(opened.getStringExtra("EXTRA_TYPE") + " search \"" + search + "\": " + selectionShown(selection) + ", tap the first");
        selection.listView.performItemClick(null, 0, 0);
        // Delivers the selection's result code and data to the configure screen's
        // onActivityResult.
        shadowOf(screen).receiveResult(opened, shadowOf(selection).getResultCode(), shadowOf(selection).getResultIntent());
    }

    /** React Native's part: a context on the application, as the host builds it. */
    public static ReactApplicationContext reactContext() {
        return new BridgeReactContext(RuntimeEnvironment.getApplication());
    }

    /**
     * React Native's part: the native module of MainApplication's packages with this name, asked
     * for by name from a package that hands out modules so, from the list of one that doesn't.
     */
    public static NativeModule module(ReactApplicationContext context, String name) {
        // Packages are searched in MainApplication's order; the first module with the name wins.
        for (ReactPackage reactPackage : ((MainApplication) RuntimeEnvironment.getApplication()).getPackages()) {
            if (reactPackage instanceof BaseReactPackage) {
                NativeModule module = reactPackage.getModule(name, context);
                if (module != null) {
                    return module;
                }
                // A BaseReactPackage is asked by name only; its module list is never searched.
                continue;
            }
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                if (module.getName().equals(name)) {
                    return module;
                }
            }
        }
        throw new IllegalArgumentException("no native module " + name);
    }

    /** React Native's part: the view manager of MainApplication's packages with this name. */
    public static ViewManager viewManager(ReactApplicationContext context, String name) {
        for (ReactPackage reactPackage : ((MainApplication) RuntimeEnvironment.getApplication()).getPackages()) {
            for (ViewManager manager : reactPackage.createViewManagers(context)) {
                if (manager.getName().equals(name)) {
                    return manager;
                }
            }
        }
        throw new IllegalArgumentException("no view manager " + name);
    }

    /** React Native's part: a promise that prints what the module answers. */
    public static Promise promise(String call) {
        return new PromiseImpl(args -> System.out.println(call + " -> resolve " + Arrays.toString(args)),
                args -> System.out.println(call + " -> reject " + Arrays.toString(args)));
    }

    /** React Native's part: calls a module method with a promise, lets the UI thread run, prints what it resolved with. */
    public static Map<String, Object> printed(String method, Consumer<Promise> call) {
        // A one-slot array lets the lambdas store the answer; resolve and reject both keep their
        // first argument.
        Object[] result = new Object[1];
        call.accept(new PromiseImpl(args -> result[0] = args[0], args -> result[0] = args[0]));
        // Only an answer settled by the time the main looper is idle is seen; a later one prints
        // null.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        System.out.println(method + ": " + result[0]);
        // Only a map answer is returned; a rejection or any other value gives null, so a caller
        // reading a key from it needs that call to have resolved.
        return result[0] instanceof ReadableMap ? ((ReadableMap) result[0]).toHashMap() : null;
    }

    /** React Native's part for a module that settles its promise on its own thread: waits for it. */
    public static void awaited(String method, Consumer<Promise> call) throws InterruptedException {
        CountDownLatch settled = new CountDownLatch(1);
        call.accept(new PromiseImpl(args -> {
            System.out.println(method + " -> resolve " + Arrays.toString(args));
            settled.countDown();
        }, args -> {
            System.out.println(method + " -> reject " + Arrays.toString(args));
            settled.countDown();
        }));
        // Waits up to 10 seconds, then goes on whether or not the promise settled; the result of
        // await isn't checked.
        settled.await(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
