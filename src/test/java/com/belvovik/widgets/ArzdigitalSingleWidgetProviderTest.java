/*
 * Robolectric tests for the single-coin widget: its configure screen, SingleWidgetUpdateWorker,
 * the refresh button and broadcast, and the throttling of automatic updates. Settings live in
 * "ArzdigitalWidgetPrefs" under per-widget keys "widget_<id>_...". Work is enqueued under the
 * unique name "single_widget_update_<id>". Two stamps gate scheduling: the widget's own
 * "widget_<id>_last_update_request_ms" and the shared "single_widget_last_worker_activity_ms".
 * Tests either drive the configure activity or write its prefs directly. They then wait for the
 * work and read the text drawn for the id.
 */
package com.belvovik.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestListenableWorkerBuilder;

import com.belvovik.Example;
import com.belvovik.R;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ArzdigitalSingleWidgetProviderTest {
    private Application app;

    @BeforeClass
    public static void startStubServer() throws Exception {
        StubServer.start();
    }

    /**
     * Runs before each test: takes the Robolectric application and starts the test WorkManager.
     */
    @Before
    public void startWorkManager() {
        app = RuntimeEnvironment.getApplication();
        Example.startWorkManager();
    }

    @Test
    public void configuredWidgetShowsItsCoinAfterItsWorkAndRefreshRunsItAgain() throws Exception {
        int id = Example.placeWidget(ArzdigitalSingleWidgetProvider.class);
        // The configure screen is built with the widget id extra, as a launcher would start it.
        ArzdigitalSingleWidgetConfigureActivity screen = Robolectric.buildActivity(ArzdigitalSingleWidgetConfigureActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        // The crypto pick returns id "3" and slug "ethereum", and the screen then shows
        // "Ethereum".
        answer(screen, screen.tvSelectedCrypto, new Intent().putExtra("EXTRA_ID", "3").putExtra("EXTRA_SLUG", "ethereum"));
        answer(screen, screen.tvSelectedTimeframe, new Intent().putExtra("EXTRA_VALUE", "7d"));
        assertEquals("Ethereum", screen.tvSelectedCrypto.getText().toString());
        screen.btnSave.performClick();
        // Idling the main looper runs whatever the save click posted before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result intent carries the same widget id back under EXTRA_APPWIDGET_ID.
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));

        WorkInfo first = finished(id);
        assertEquals(WorkInfo.State.SUCCEEDED, first.getState());
        assertEquals("ETH", Example.shownText(id, R.id.tv_symbol));
        assertEquals("3620.18", Example.shownText(id, R.id.tv_usd_price));
        // The timeframe label is built from the chosen "7d".
        assertEquals("قیمت و تغییرات در 7d", Example.shownText(id, R.id.tv_timeframe_info));
        // Only the percent suffix of the change is checked, not its value.
        assertTrue(Example.shownText(id, R.id.tv_price_change).endsWith("%"));

        // A refresh tap enqueues new work under the same unique name, so finished() now returns a
        // request with a different id.
        Example.widgetView(id).findViewById(R.id.btn_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WorkInfo second = finished(id);
        assertNotEquals(first.getId(), second.getId());
        assertEquals(WorkInfo.State.SUCCEEDED, second.getState());
    }

    @Test
    public void savedWithItsDefaultsShowsBitcoin() throws Exception {
        int id = Example.placeWidget(ArzdigitalSingleWidgetProvider.class);
        ArzdigitalSingleWidgetConfigureActivity screen = Robolectric.buildActivity(ArzdigitalSingleWidgetConfigureActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        // With no choice answered, the screen's default coin is Bitcoin, and saving it draws BTC
        // at the stub's price.
        assertEquals("Bitcoin", screen.tvSelectedCrypto.getText().toString());
        screen.btnSave.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WorkInfo.State.SUCCEEDED, finished(id).getState());
        assertEquals("BTC", Example.shownText(id, R.id.tv_symbol));
        assertEquals("97250.4", Example.shownText(id, R.id.tv_usd_price));
    }

    @Test
    public void automaticUpdatesWithin10SecondsOfARunOnlyRedraw() throws Exception {
        int id = Example.placeWidget(ArzdigitalSingleWidgetProvider.class);
        configure(id);
        // A request stamp 4000 ms old is inside the 10 s window, so the update only redraws.
        prefs().edit().putLong("widget_" + id + "_last_update_request_ms", System.currentTimeMillis() - 4000L).commit();
        Example.update(ArzdigitalSingleWidgetProvider.class, id);
        assertTrue(works(id).isEmpty());
        // Past 10 s, but the worker was just active: its own component update, so no new work either
        prefs().edit().putLong("widget_" + id + "_last_update_request_ms", System.currentTimeMillis() - 11000L)
                .putLong("single_widget_last_worker_activity_ms", System.currentTimeMillis()).commit();
        Example.update(ArzdigitalSingleWidgetProvider.class, id);
        assertTrue(works(id).isEmpty());

        // Clearing the worker stamp leaves only the request stamp, now 11000 ms old, which is past
        // the window, so exactly one work is enqueued.
        prefs().edit().putLong("single_widget_last_worker_activity_ms", 0L).commit();
        Example.update(ArzdigitalSingleWidgetProvider.class, id);
        assertEquals(1, works(id).size());
    }

    @Test
    public void unconfiguredOrForeignWidgetsStartNoWork() throws Exception {
        // A placed but unconfigured widget starts no work and still shows its refresh button.
        int id = Example.placeWidget(ArzdigitalSingleWidgetProvider.class);
        assertTrue(works(id).isEmpty());
        assertEquals(View.VISIBLE, Example.widgetView(id).findViewById(R.id.btn_refresh).getVisibility());

        // A refresh for an id of no single widget is ignored, and its configure screen closes
        int foreign = Example.placeWidget(ArzdigitalDollarWidgetProvider.class);
        // Writing single-widget prefs for the dollar widget's id does not make it a single widget.
        // A refresh broadcast carrying that id under "extra_widget_id" starts no work.
        configure(foreign);
        app.sendBroadcast(new Intent("com.belvovik.widgets.ACTION_SINGLE_REFRESH_CLICKED")
                .setClass(app, ArzdigitalSingleWidgetProvider.class).putExtra("extra_widget_id", foreign));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(works(foreign).isEmpty());
        // The configure screen opened for that foreign id finishes at once with RESULT_CANCELED.
        Activity screen = Robolectric.buildActivity(ArzdigitalSingleWidgetConfigureActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, foreign)).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    @Test
    public void failedFetchShowsTheErrorAndKeepsTheSnapshot() throws Exception {
        int id = Example.placeWidget(ArzdigitalSingleWidgetProvider.class);
        configure(id);
        // The stored snapshot holds the last good values: usd "3500" and priceChange -1.5. After
        // the failed run it must be unchanged and drawn, with only the symbol cell replaced by the
        // connection error text.
        String snapshot = "{\"cryptoId\":\"3\",\"timeframe\":\"7d\",\"marketId\":3,\"symbol\":\"ETH\",\"usd\":\"3500\","
                + "\"toman\":\"300000000\",\"priceChange\":-1.5,\"coinHistory\":[3600,3500]}";
        prefs().edit().putString("widget_" + id + "_snapshot", snapshot).commit();
        System.setProperty(StubServer.SETTING, "http://127.0.0.1:1");
        try {
            ListenableWorker worker = TestListenableWorkerBuilder.from(app, SingleWidgetUpdateWorker.class)
                    .setInputData(new Data.Builder().putInt("app_widget_id", id).build()).build();
            // Unlike the lock-screen worker, this worker reports success after a failed fetch.
            assertEquals(ListenableWorker.Result.success(), worker.startWork().get());
        } finally {
            StubServer.start();
        }
        assertEquals(snapshot, prefs().getString("widget_" + id + "_snapshot", null));
        assertEquals("خطا در اتصال", Example.shownText(id, R.id.tv_symbol));
        assertEquals("3500", Example.shownText(id, R.id.tv_usd_price));
        assertEquals("-1.5%", Example.shownText(id, R.id.tv_price_change));
    }

    /** A tap on a choice of the configure screen, answered as the selection screen does. */
    private static void answer(Activity screen, View choice, Intent result) {
        choice.performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
    }

    /**
     * Writes the three prefs a saved configuration holds, without going through the screen.
     */
    private void configure(int id) {
        prefs().edit().putString("widget_" + id + "_crypto_id", "3").putString("widget_" + id + "_crypto_slug", "ethereum")
                .putString("widget_" + id + "_timeframe", "7d").commit();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE);
    }

    private List<WorkInfo> works(int id) throws Exception {
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("single_widget_update_" + id).get();
    }

    /** The widget's latest work, once it has ended. */
    private WorkInfo finished(int id) throws Exception {
        // Throws if no work exists under the widget's unique name.
        WorkInfo work = works(id).get(0);
        for (int i = 0; i < 200 && !work.getState().isFinished(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            work = WorkManager.getInstance(app).getWorkInfoById(work.getId()).get();
        }
        return work;
    }
}
