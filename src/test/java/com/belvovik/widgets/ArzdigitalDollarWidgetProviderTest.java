/*
 * Tests the dollar widget provider and DollarWidgetUpdateWorker under Robolectric. It covers
 * placing a widget, the update that enqueues the unique work "dollar_widget_update", the prices
 * the work draws, the tap that asks for a refresh, and a fetch that fails. Refreshes are gated on
 * the "attempt" time in the DollarWidgetSnapshot preferences: work is enqueued only once that
 * stamp is more than 60 seconds old. setUp registers the provider with the shadow AppWidgetManager
 * before each test. place, update and tap drive the provider, while snapshot and works read back
 * what it wrote.
 */
package com.belvovik.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestListenableWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.belvovik.R;

import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.belvovik.Example;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ArzdigitalDollarWidgetProviderTest {
    /**
     * Both fields are set fresh in setUp before each test.
     */
    private Application app;
    private ComponentName provider;

    @BeforeClass
    public static void startStubServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        provider = new ComponentName(app, ArzdigitalDollarWidgetProvider.class);
        Example.startWorkManager();
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = provider;
        // Registering the provider's info lets bindAppWidgetId in place tie widget ids to this
        // provider.
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(info);
    }

    @Test
    public void placedWidgetShowsTheDollarAfterItsWorkAndATapSchedulesARefresh() throws Exception {
        // Placing id 7 and sending the update enqueues the work. Its constraints are then marked
        // met so the test driver runs it.
        update(place(7));
        WorkInfo work = work();
        WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(work.getId());
        // Polls up to 200 times at 50 ms each, about 10 seconds, before the SUCCEEDED check fails.
        for (int i = 0; i < 200 && !work.getState().isFinished(); i++) {
            Thread.sleep(50);
            work = WorkManager.getInstance(app).getWorkInfoById(work.getId()).get();
        }
        assertEquals(WorkInfo.State.SUCCEEDED, work.getState());
        // The stub's dollar closes end 82835, 82450: -0.46 %
        assertEquals("82450", Example.shownText(7, R.id.dollar_price));
        // The change works out as (82450 - 82835) / 82835 ≈ -0.4648 %, shown with two decimals and
        // a down arrow.
        assertEquals("▼ دلار -0.46%", Example.shownText(7, R.id.dollar_heading));

        // The click fires the pending intent set on the root view. Draining the main looper lets
        // the provider handle it and enqueue the work again.
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(7).findViewById(R.id.dollar_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WorkInfo.State.ENQUEUED, work().getState());
    }

    @Test
    public void refreshIsScheduledOnlyAfter60SecondsAndOnlyForDollarWidgets() throws Exception {
        int[] ids = place(7);
        // An attempt 50 seconds ago is inside the 60-second gate, so this update enqueues nothing.
        snapshot().edit().putLong("attempt", System.currentTimeMillis() - 50000L).commit();
        update(ids);
        assertTrue(works().isEmpty());
        // A tap from an id of no dollar widget is ignored, even past the gate
        snapshot().edit().putLong("attempt", 0L).commit();
        tap(8);
        assertTrue(works().isEmpty());

        // 61 seconds is past the gate, so the same update now enqueues the work.
        snapshot().edit().putLong("attempt", System.currentTimeMillis() - 61000L).commit();
        update(ids);
        assertEquals(WorkInfo.State.ENQUEUED, work().getState());
    }

    @Test
    public void failedFetchKeepsTheSnapshotAndRetries() throws Exception {
        place(7);
        // Seeds a snapshot of 80000 and a change of 1.5, which the failed fetch must keep and
        // draw.
        snapshot().edit().putString("toman", "80000").putString("change", "1.5").commit();
        // Points the server setting at a local port with nothing listening, so the worker's fetch
        // fails.
        System.setProperty(StubServer.SETTING, "http://127.0.0.1:1");
        try {
            ListenableWorker worker = TestListenableWorkerBuilder.from(app, DollarWidgetUpdateWorker.class).build();
            // The worker is built and started directly, outside WorkManager. A failed fetch must
            // answer retry.
            assertEquals(ListenableWorker.Result.retry(), worker.startWork().get());
        } finally {
            // Runs in finally, so it also runs when the worker or the assertion throws.
            StubServer.start();
        }
        assertEquals("80000", snapshot().getString("toman", null));
        assertEquals("80000", Example.shownText(7, R.id.dollar_price));
        // The seeded 1.5 is drawn with a plus sign, two decimals and an up arrow: +1.50%.
        assertEquals("▲ دلار +1.50%", Example.shownText(7, R.id.dollar_heading));
    }

    private int[] place(int widgetId) {
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(widgetId, provider);
        return new int[] {widgetId};
    }

    /** The system's update, handed to this provider alone. */
    private void update(int[] ids) throws Exception {
        Example.update(ArzdigitalDollarWidgetProvider.class, ids);
    }

    /**
     * Sends the refresh action straight to the provider's component with the widget id. The main
     * looper is drained so the broadcast has been handled on return.
     */
    private void tap(int widgetId) {
        app.sendBroadcast(new Intent(ArzdigitalDollarWidgetProvider.ACTION_REFRESH).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SharedPreferences snapshot() {
        return app.getSharedPreferences("DollarWidgetSnapshot", Context.MODE_PRIVATE);
    }

    private List<WorkInfo> works() throws Exception {
        // An empty list means no refresh has been enqueued.
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("dollar_widget_update").get();
    }

    private WorkInfo work() throws Exception {
        // Throws IndexOutOfBoundsException when no work exists, so it is called only where work is
        // expected.
        return works().get(0);
    }
}
