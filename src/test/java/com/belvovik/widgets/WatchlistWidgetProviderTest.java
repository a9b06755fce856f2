/*
 * Drives the watchlist home-screen widget end to end under Robolectric. A session is either synced
 * through the React bridge module or written straight into SessionStore. A widget is then placed
 * and its configure screen driven, and the unique update work for that widget id is run before the
 * hosted views are read. Each test keeps that order, since titles and rows only change once the
 * work named "watchlist_widget_update_" plus the id has finished. StubServer is started once for
 * the class and answers the session and watchlist loads; the helpers at the bottom wrap the screen
 * launch, the timeframe result, the row list and the work lookups.
 */
package com.belvovik.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.belvovik.Example;
import com.belvovik.R;
import com.facebook.react.bridge.BridgeReactContext;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.DeviceKeyStore;
import stubs.StubServer;
import unnamed.SessionStore;

@RunWith(RobolectricTestRunner.class)
public class WatchlistWidgetProviderTest {
    private Application app;
    /**
     * The module registered as "PortfolioWidgetBridge" is looked up again for each test against a
     * fresh context; its syncAuth and clearAuth are how the tests sign the widget in and out.
     */
    private PortfolioWidgetBridgeModule bridge;

    @BeforeClass
    public static void startStubServer() throws Exception {
        // Started once per class, not per test; the failure test restarts it in a finally block so
        // later tests still find it running.
        StubServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The key store and WorkManager are prepared before the module is looked up, so every test
        // starts with both in place.
        DeviceKeyStore.install();
        Example.startWorkManager();
        bridge = (PortfolioWidgetBridgeModule) Example.module(new BridgeReactContext(app), "PortfolioWidgetBridge");
    }

    @Test
    public void syncedSessionAndTheConfiguredWatchlistShowItsCoinsOnTheWidget() throws Exception {
        String[] session = StubServer.issueSession();
        // The pair from issueSession becomes syncAuth's first two arguments, with the promise
        // supplied by awaited.
        Example.awaited("syncAuth", p -> bridge.syncAuth(session[0], session[1], p));
        int id = Example.placeWidget(WatchlistWidgetProvider.class);

        WatchlistWidgetConfigureActivity screen = configure(id);
        ListView list = screen.findViewById(R.id.watchlist_config_list);
        assertEquals("Altcoins", list.getItemAtPosition(2));
        // Position and id are both 2, the third entry, so the checked row and the saved watchlist
        // are the Altcoins one the title shows later.
        list.performItemClick(null, 2, 2);
        pickTimeframe(screen, "7d");
        // Choosing the IRT price button is what makes the toman group visible on the first row
        // below.
        screen.findViewById(R.id.widget_price_irt).performClick();
        screen.findViewById(R.id.watchlist_config_save).performClick();
        // RESULT_OK marks the widget as configured; the work for this id must then succeed before
        // any view reflects the choices.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(WorkInfo.State.SUCCEEDED, runWork(id));

        assertEquals("Altcoins", Example.shownText(id, R.id.watchlist_title));
        // The timeframe is read back from the widget data SessionStore keeps for this id, not from
        // a view.
        assertEquals("7d", SessionStore.getWidgetData(app, id).range);
        ListView rows = rows(id);
        assertEquals(6, rows.getCount());
        assertEquals("XRP", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_crypto_name)).getText().toString());
        // The toman display puts the toman price first
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.tv_crypto_toman_primary_group).getVisibility());
    }

    @Test
    public void withoutASessionTheWidgetAndItsScreenAskForLoginAndSigningOutEmptiesTheRows() throws Exception {
        int id = Example.placeWidget(WatchlistWidgetProvider.class);
        assertEquals(app.getString(R.string.watchlist_widget_login_required), Example.shownText(id, R.id.watchlist_state));
        assertEquals(View.VISIBLE, Example.widgetView(id).findViewById(R.id.watchlist_login).getVisibility());
        // With no session the login state is shown and no update work is enqueued under the
        // widget's unique name.
        assertTrue(work(id).isEmpty());

        WatchlistWidgetConfigureActivity screen = configure(id);
        assertEquals(app.getString(R.string.watchlist_widget_login_required),
                ((TextView) screen.findViewById(R.id.watchlist_config_state)).getText().toString());
        screen.findViewById(R.id.watchlist_config_open_app).performClick();
        // The open-app button starts the app's widget-auth deep link instead of loading lists.
        assertEquals("exampleapp://portfolio/widget-auth", shadowOf(screen).getNextStartedActivity().getDataString());

        String[] session = StubServer.issueSession();
        Example.awaited("syncAuth", p -> bridge.syncAuth(session[0], session[1], p));
        // With no watchlist chosen yet, the rows come from the list the widget falls back to, four
        // here; the work state is not checked.
        runWork(id);
        ListView rows = rows(id);
        assertEquals(4, rows.getCount());
        Example.awaited("clearAuth", bridge::clearAuth);
        ((BaseAdapter) rows.getAdapter()).notifyDataSetChanged();
        // The adapter keeps its old count until notifyDataSetChanged makes it reload, so that call
        // must come before the count is read after clearAuth.
        assertEquals(0, rows.getCount());
        assertEquals(app.getString(R.string.watchlist_widget_login_required), Example.shownText(id, R.id.watchlist_state));
    }

    @Test
    public void theScreenListsEveryPageAndRestoresTheSavedWatchlistTimeframeAndPriceDisplay() throws Exception {
        String[] session = StubServer.issueSession();
        // Saving the session directly skips the bridge and is enough for the configure screen to
        // load its lists.
        SessionStore.save(app, session[0], session[1]);
        int id = Example.placeWidget(WatchlistWidgetProvider.class);
        WatchlistWidgetConfigureActivity screen = configure(id);
        ListView list = screen.findViewById(R.id.watchlist_config_list);
        // Two watchlists a page; the default one is checked first
        assertEquals(4, list.getCount());
        assertEquals(0, list.getCheckedItemPosition());
        // Position 3 is the second watchlist of the second page; no work is run, since only what
        // the screen restores is checked.
        list.performItemClick(null, 3, 3);
        pickTimeframe(screen, "30d");
        screen.findViewById(R.id.widget_price_usd).performClick();
        screen.findViewById(R.id.watchlist_config_save).performClick();

        screen = configure(id);
        // A fresh screen for the same id must restore all three saved choices: the checked row,
        // the timeframe label and the USD button.
        assertEquals(3, ((ListView) screen.findViewById(R.id.watchlist_config_list)).getCheckedItemPosition());
        assertEquals("30d", screen.timeframeView.getText().toString());
        assertEquals(R.id.widget_price_usd, ((RadioGroup) screen.findViewById(R.id.widget_price_group)).getCheckedRadioButtonId());
    }

    @Test
    public void aLongWatchlistShowsItsFirstTenCoinsAFailedLoadKeepsThemAndADeletedOneEmptiesTheWidget() throws Exception {
        String[] session = StubServer.issueSession();
        SessionStore.save(app, session[0], session[1]);
        int id = Example.placeWidget(WatchlistWidgetProvider.class);
        // Writing the key "watchlist_selection_" plus the id by hand picks the "top" list without
        // the screen; update then has work to run.
        SessionStore.putString(app, "watchlist_selection_" + id, "top");
        Example.update(WatchlistWidgetProvider.class, id);
        runWork(id);
        ListView rows = rows(id);
        // The top list holds more than ten coins and the widget keeps only its first ten.
        assertEquals(10, rows.getCount());

        try {
            // The server setting is pointed elsewhere so this load fails; finally restarts
            // StubServer even if update or the work throws, so later tests are unaffected.
            System.setProperty(StubServer.SETTING, "http://127.0.0.1:9");
            Example.update(WatchlistWidgetProvider.class, id);
            runWork(id);
        } finally {
            StubServer.start();
        }
        ((BaseAdapter) rows.getAdapter()).notifyDataSetChanged();
        // After the failed load, the rows and title from the last good load remain.
        assertEquals(10, rows.getCount());
        assertEquals("Top coins", Example.shownText(id, R.id.watchlist_title));

        // A selection naming a watchlist that no longer exists empties the rows and shows the
        // empty-state text rather than the login text.
        SessionStore.putString(app, "watchlist_selection_" + id, "deleted");
        Example.update(WatchlistWidgetProvider.class, id);
        runWork(id);
        ((BaseAdapter) rows.getAdapter()).notifyDataSetChanged();
        assertEquals(0, rows.getCount());
        assertEquals(app.getString(R.string.watchlist_widget_empty), Example.shownText(id, R.id.watchlist_state));
    }

    /** The launcher's part: the configure screen for this widget, once its list has loaded. */
    private WatchlistWidgetConfigureActivity configure(int id) throws Exception {
        WatchlistWidgetConfigureActivity screen = Robolectric.buildActivity(WatchlistWidgetConfigureActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        // The lists load asynchronously, so this polls up to 200 times at 25 ms, about five
        // seconds, idling the main looper until the progress view is hidden; it returns the screen
        // even if loading never ends, leaving the failure to the assertions.
        for (int i = 0; i < 200 && screen.findViewById(R.id.watchlist_config_progress).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    /** The selection screen's answer to the timeframe choice. */
    private static void pickTimeframe(WatchlistWidgetConfigureActivity screen, String timeframe) {
        screen.timeframeView.performClick();
        // Clicking the timeframe field starts a selection activity for a result with EXTRA_TYPE
        // "TIMEFRAME"; the test answers it with EXTRA_VALUE as that screen's result.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("TIMEFRAME", asked.getStringExtra("EXTRA_TYPE"));
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("EXTRA_VALUE", timeframe));
    }

    private ListView rows(int id) throws Exception {
        // The rows are read from the list view inside the widget's rendered layout, so counts and
        // children follow its adapter.
        return Example.hostList(Example.widgetView(id).findViewById(R.id.watchlist_list));
    }

    private java.util.List<WorkInfo> work(int id) throws Exception {
        // The name must match the one the widget enqueues under: "watchlist_widget_update_"
        // followed by the widget id.
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("watchlist_widget_update_" + id).get();
    }

    private WorkInfo.State runWork(int id) throws Exception {
        return Example.runWork("watchlist_widget_update_" + id);
    }
}
