/*
 * Tests the fiat widget provider, its configure screen and FiatWidgetUpdateWorker under
 * Robolectric. Each widget is placed and then configured, either through
 * ArzdigitalFiatWidgetConfigureActivity or by writing its keys straight into the shared widget
 * preferences. It is then driven by updates, refresh broadcasts, deletion and direct worker runs.
 * Provider and worker share per-widget keys of the form "widget_<id>_fiat_...", a unique work
 * "fiat_widget_update_<id>" per widget, and a global worker activity stamp. The tests check how
 * these decide whether an update starts work, only redraws, or falls back to a snapshot.
 */
package com.belvovik.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ArzdigitalFiatWidgetProviderTest {
    /**
     * Set before each test by startWorkManager.
     */
    private Application app;

    @BeforeClass
    public static void startStubServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void startWorkManager() {
        app = RuntimeEnvironment.getApplication();
        Example.startWorkManager();
    }

    @Test
    public void configuredWidgetShowsItsFiatAfterItsWork() throws Exception {
        int id = Example.placeWidget(ArzdigitalFiatWidgetProvider.class);
        ArzdigitalFiatWidgetConfigureActivity screen = Robolectric.buildActivity(ArzdigitalFiatWidgetConfigureActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        // With nothing saved for this id, the screen opens on the USD choice.
        assertEquals("دلار آمریکا (USD)", screen.selectedFiat.getText().toString());
        // A cancelled pick keeps the choice
        answer(screen, Activity.RESULT_CANCELED, new Intent().putExtra("EXTRA_ID", "24203"));
        // An OK answer carries the euro's id, slug, name and code, and the label then shows the
        // name with the code in parentheses.
        answer(screen, Activity.RESULT_OK, new Intent().putExtra("EXTRA_ID", "24202").putExtra("EXTRA_SLUG", "euro")
                .putExtra("EXTRA_NAME", "یورو").putExtra("EXTRA_CODE", "EUR"));
        assertEquals("یورو (EUR)", screen.selectedFiat.getText().toString());
        // Saving must finish with RESULT_OK and the same widget id, which the widget host needs to
        // keep the widget. It also leaves this widget's work to run below.
        screen.findViewById(R.id.btn_save_fiat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));

        // The run uses the saved euro choice: symbol EUR, price and change from the server's
        // reply, and a snapshot whose marketId is 24202.
        assertEquals(WorkInfo.State.SUCCEEDED, Example.runWork("fiat_widget_update_" + id));
        assertEquals("EUR", Example.shownText(id, R.id.fiat_symbol));
        assertEquals("89120", Example.shownText(id, R.id.fiat_price));
        assertEquals("+0.38%", Example.shownText(id, R.id.fiat_change));
        assertEquals(24202, new JSONObject(prefs().getString("widget_" + id + "_fiat_snapshot", null)).getInt("marketId"));
        // After the worker has drawn, the progress indicator is hidden.
        assertEquals(View.GONE, Example.widgetView(id).findViewById(R.id.fiat_progress).getVisibility());
    }

    @Test
    public void automaticUpdatesWithin10SecondsOfARunOnlyRedraw() throws Exception {
        int id = Example.placeWidget(ArzdigitalFiatWidgetProvider.class);
        configure(id);
        // A request stamp 4 seconds old is within the 10-second window, so the update only redraws
        // and starts no work.
        prefs().edit().putLong("widget_" + id + "_fiat_last_update_request_ms", System.currentTimeMillis() - 4000L).commit();
        Example.update(ArzdigitalFiatWidgetProvider.class, id);
        assertTrue(works(id).isEmpty());
        // Past 10 s, but the worker was just active: its own component update, so no new work either
        prefs().edit().putLong("widget_" + id + "_fiat_last_update_request_ms", System.currentTimeMillis() - 11000L)
                .putLong("fiat_widget_last_worker_activity_ms", System.currentTimeMillis()).commit();
        Example.update(ArzdigitalFiatWidgetProvider.class, id);
        assertTrue(works(id).isEmpty());

        // With the worker stamp cleared and the request stamp 11 seconds old, the update enqueues
        // exactly one work. The widget shows its progress indicator until that work draws.
        prefs().edit().putLong("fiat_widget_last_worker_activity_ms", 0L).commit();
        Example.update(ArzdigitalFiatWidgetProvider.class, id);
        assertEquals(1, works(id).size());
        assertEquals(View.VISIBLE, Example.widgetView(id).findViewById(R.id.fiat_progress).getVisibility());
    }

    @Test
    public void unconfiguredForeignAndDeletedWidgetsStartNoWork() throws Exception {
        int id = Example.placeWidget(ArzdigitalFiatWidgetProvider.class);
        // A placed but unconfigured widget gets no work and draws the default USD symbol.
        assertTrue(works(id).isEmpty());
        assertEquals("USD", Example.shownText(id, R.id.fiat_symbol));

        // A refresh for an id of no fiat widget is ignored, and its configure screen closes
        int foreign = Example.placeWidget(ArzdigitalSingleWidgetProvider.class);
        configure(foreign);
        // The refresh is sent by class, carrying the widget id under "extra_widget_id". Fiat keys
        // were written for this id, but it belongs to the single widget provider, and nothing is
        // enqueued.
        app.sendBroadcast(new Intent("com.belvovik.widgets.ACTION_FIAT_REFRESH_CLICKED")
                .setClass(app, ArzdigitalFiatWidgetProvider.class).putExtra("extra_widget_id", foreign));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(works(foreign).isEmpty());
        Activity screen = Robolectric.buildActivity(ArzdigitalFiatWidgetConfigureActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, foreign)).setup().get();
        // The screen finishes itself during setup with RESULT_CANCELED when its id is not a fiat
        // widget.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

        // A deleted widget loses its fiat, stamps and snapshot
        configure(id);
        prefs().edit().putString("widget_" + id + "_fiat_snapshot", "{}").putLong("widget_" + id + "_fiat_last_update_request_ms", 1L).commit();
        // onDeleted is called directly on a new provider instance. Afterwards no key with this
        // widget's prefix may remain.
        new ArzdigitalFiatWidgetProvider().onDeleted(app, new int[] {id});
        for (String key : prefs().getAll().keySet()) {
            assertFalse(key, key.startsWith("widget_" + id + "_"));
        }
    }

    @Test
    public void failedFetchShowsTheSnapshotOfItsFiatOrTheErrorText() throws Exception {
        int id = Example.placeWidget(ArzdigitalFiatWidgetProvider.class);
        configure(id);
        // A snapshot of another fiat (taken before the widget was set to the euro) is not shown
        String snapshot = "{\"fiatId\":\"24201\",\"marketId\":24201,\"symbol\":\"USD\",\"usd\":\"1\",\"toman\":\"82450\","
                + "\"priceChangeIrt\":-1.5,\"coinHistory\":[1,1]}";
        // The snapshot's fiat id 24201 differs from the configured 24202. A failed fetch therefore
        // shows the error text and an empty price instead of it.
        prefs().edit().putString("widget_" + id + "_fiat_snapshot", snapshot).commit();
        // A failed fetch still answers success, unlike the dollar worker's retry.
        assertEquals(ListenableWorker.Result.success(), runWorkerWithoutServer(id));
        assertEquals("خطا در اتصال", Example.shownText(id, R.id.fiat_symbol));
        assertEquals("", Example.shownText(id, R.id.fiat_price));

        // With the ids swapped, the snapshot matches the euro. Its price and change are drawn
        // under the configured code EUR, not the snapshot's USD, and the refresh button is shown.
        prefs().edit().putString("widget_" + id + "_fiat_snapshot", snapshot.replace("24201", "24202")).commit();
        assertEquals(ListenableWorker.Result.success(), runWorkerWithoutServer(id));
        assertEquals("EUR", Example.shownText(id, R.id.fiat_symbol));
        assertEquals("82450", Example.shownText(id, R.id.fiat_price));
        // The change -1.5 is drawn as given, with no padding to two decimals.
        assertEquals("-1.5%", Example.shownText(id, R.id.fiat_change));
        assertEquals(View.VISIBLE, Example.widgetView(id).findViewById(R.id.fiat_refresh).getVisibility());
        // Even a failed run sets the global worker activity stamp, the one that keeps an update
        // just after a run from starting more work.
        assertTrue(prefs().getLong("fiat_widget_last_worker_activity_ms", 0L) > 0L);
    }

    /**
     * Runs the worker once, outside WorkManager, for the given widget id, with the server setting
     * at a local port with nothing listening. The finally block reruns StubServer.start() even if
     * the run throws.
     */
    private ListenableWorker.Result runWorkerWithoutServer(int id) throws Exception {
        System.setProperty(StubServer.SETTING, "http://127.0.0.1:1");
        try {
            return TestListenableWorkerBuilder.from(app, FiatWidgetUpdateWorker.class)
                    .setInputData(new Data.Builder().putInt("fiat_widget_id", id).build()).build().startWork().get();
        } finally {
            StubServer.start();
        }
    }

    /** A tap on the fiat choice, answered as the selection screen does. */
    private static void answer(Activity screen, int resultCode, Intent result) {
        // The tap starts the selection screen for a result, and the recorded intent is answered
        // with the given code and data.
        screen.findViewById(R.id.tv_selected_fiat).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, resultCode, result);
    }

    private void configure(int id) {
        // Writes the euro's id, name, code and slug under this widget's keys, giving a configured
        // widget without opening the screen.
        prefs().edit().putString("widget_" + id + "_fiat_id", "24202").putString("widget_" + id + "_fiat_name", "یورو")
                .putString("widget_" + id + "_fiat_code", "EUR").putString("widget_" + id + "_fiat_slug", "euro").commit();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE);
    }

    private List<WorkInfo> works(int id) throws Exception {
        // Each widget has its own unique work name, so the list holds this widget's work only.
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("fiat_widget_update_" + id).get();
    }
}
