/*
 * Robolectric tests for the lock-screen widget provider and its update worker, run against a stub
 * server. Each test binds widget ids through the shadow AppWidgetManager and sends the provider an
 * update through Example.update. It then reads the unique work named "lock_screen_widget_update"
 * and the views drawn for the id. The prefs file "ArzdigitalWidgetPrefs" holds the
 * "lock_widget_last_worker_activity_ms" stamp that gates scheduling, and the tests write it
 * directly to steer the provider. A failed fetch is forced by pointing StubServer.SETTING at an
 * unreachable loopback port, and StubServer.start() runs again in a finally block.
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
import android.view.View;

import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestListenableWorkerBuilder;
import androidx.work.testing.WorkManagerTestInitHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.belvovik.Example;

import stubs.StubServer;
import unnamed.LockScreenWidgetCache;
import unnamed.MarketItem;

@RunWith(RobolectricTestRunner.class)
public class ArzdigitalLockScreenWidgetProviderTest {
    private Application app;
    private ComponentName provider;

    /**
     * The stub server is started once per class. Tests that change StubServer.SETTING call start()
     * again when they finish, so later tests reach the stub.
     */
    @BeforeClass
    public static void startStubServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        provider = new ComponentName(app, ArzdigitalLockScreenWidgetProvider.class);
        Example.startWorkManager();
        // Both providers are registered as installed with the shadow manager, so ids can be bound
        // to either of them in the tests below.
        for (Class<?> providerClass : new Class<?>[] {ArzdigitalLockScreenWidgetProvider.class, ArzdigitalDollarWidgetProvider.class}) {
            AppWidgetProviderInfo info = new AppWidgetProviderInfo();
            info.provider = new ComponentName(app, providerClass);
            shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(info);
        }
    }

    @Test
    public void placedWidgetShowsTheTopThreeCoinsAfterItsWorkAndKeepsThemOnTheNextUpdate() throws Exception {
        int[] ids = place(9, provider);
        update(ids);
        WorkInfo work = work();
        // The test driver marks the work's constraints as met so the enqueued request can run.
        // Without this call it could stay ENQUEUED.
        WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(work.getId());
        // Polls up to 200 times, 50 ms apart, which is about 10 s. A WorkInfo is a snapshot, so it
        // is fetched again by id on each pass.
        for (int i = 0; i < 200 && !work.getState().isFinished(); i++) {
            Thread.sleep(50);
            work = WorkManager.getInstance(app).getWorkInfoById(work.getId()).get();
        }
        assertEquals(WorkInfo.State.SUCCEEDED, work.getState());
        // The stub's top three by rank; Bitcoin's closes end 98289.32, 97250.4: -1.06 %
        assertRows(9, "Bitcoin", "$97250.4", "▼ -1.06%", "Ethereum", "Tether");

        // The next update within 10 s of the work draws the cached coins and schedules nothing new
        update(ids);
        assertRows(9, "Bitcoin", "$97250.4", "▼ -1.06%", "Ethereum", "Tether");
        // One entry under the unique name shows that the second update enqueued nothing beside the
        // finished work.
        assertEquals(1, works().size());
    }

    @Test
    public void workIsScheduledOnlyForLockScreenIdsAndNotWithin10SecondsOfWork() throws Exception {
        place(9, provider);
        // Id 8 is bound to the dollar provider but updated through the lock-screen provider. No
        // work may be scheduled for an id that belongs to another provider.
        int[] dollarIds = place(8, new ComponentName(app, ArzdigitalDollarWidgetProvider.class));
        update(dollarIds);
        assertTrue(works().isEmpty());

        // A stamp 5000 ms old lies inside the 10 s window, so the update of id 9 must skip
        // scheduling.
        prefs().edit().putLong("lock_widget_last_worker_activity_ms", System.currentTimeMillis() - 5000L).commit();
        update(new int[] {9});
        assertTrue(works().isEmpty());
        // A stamp from the future (a clock set back) does not hold scheduling off
        prefs().edit().putLong("lock_widget_last_worker_activity_ms", System.currentTimeMillis() + 60000L).commit();
        update(new int[] {9});
        // The work stays ENQUEUED because no test driver call lets it run here.
        assertEquals(WorkInfo.State.ENQUEUED, work().getState());
    }

    @Test
    public void failedFetchShowsTheCachedCoinsRetriesAndStampsTheWork() throws Exception {
        place(9, provider);
        // Two cached coins fill two of the three rows. A change of 0.0 is drawn as rising, "▲
        // +0.00%", and -3.456 is rounded to two decimals as "▼ -3.46%".
        List<MarketItem> cached = Arrays.asList(
                new MarketItem(5, "Alpha", "---", 1, "alpha", "ALP", 0.0, "12.5", "0", Collections.emptyList(), null, null),
                new MarketItem(6, "Beta", "---", 2, "beta", "BET", -3.456, "7", "0", Collections.emptyList(), null, null));
        LockScreenWidgetCache.saveTopCoins(app, cached);
        // Port 1 on loopback refuses the connection, so the worker's fetch fails.
        System.setProperty(StubServer.SETTING, "http://127.0.0.1:1");
        try {
            ListenableWorker worker = TestListenableWorkerBuilder.from(app, LockScreenWidgetUpdateWorker.class).build();
            // On a failed fetch the worker asks to be retried while still drawing the cached
            // coins.
            assertEquals(ListenableWorker.Result.retry(), worker.startWork().get());
        } finally {
            StubServer.start();
        }
        assertEquals("Alpha", Example.shownText(9, ArzdigitalLockScreenWidgetProvider.nameIds[0]));
        assertEquals("$12.5", Example.shownText(9, ArzdigitalLockScreenWidgetProvider.priceIds[0]));
        assertEquals("▲ +0.00%", Example.shownText(9, ArzdigitalLockScreenWidgetProvider.trendIds[0]));
        assertEquals("▼ -3.46%", Example.shownText(9, ArzdigitalLockScreenWidgetProvider.trendIds[1]));
        // Two coins: the third row is hidden
        assertEquals(View.GONE, row(9, 2).getVisibility());
        // The activity stamp must have been written in the last 10 s, even though the run failed.
        long stamp = prefs().getLong("lock_widget_last_worker_activity_ms", 0L);
        assertTrue(System.currentTimeMillis() - stamp < 10000L);
    }

    /**
     * Binds the id to the given provider and returns it as a one-element array, the form update()
     * takes.
     */
    private int[] place(int widgetId, ComponentName widgetProvider) {
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(widgetId, widgetProvider);
        return new int[] {widgetId};
    }

    /** The system's update, sent to the lock-screen provider. */
    private void update(int[] ids) throws Exception {
        Example.update(ArzdigitalLockScreenWidgetProvider.class, ids);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE);
    }

    private List<WorkInfo> works() throws Exception {
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("lock_screen_widget_update").get();
    }

    private WorkInfo work() throws Exception {
        return works().get(0);
    }

    /**
     * Besides the named cells, checks that the third row is VISIBLE, which shows all three coins
     * were drawn.
     */
    private void assertRows(int widgetId, String firstName, String firstPrice, String firstTrend, String secondName,
            String thirdName) {
        assertEquals(firstName, Example.shownText(widgetId, ArzdigitalLockScreenWidgetProvider.nameIds[0]));
        assertEquals(firstPrice, Example.shownText(widgetId, ArzdigitalLockScreenWidgetProvider.priceIds[0]));
        assertEquals(firstTrend, Example.shownText(widgetId, ArzdigitalLockScreenWidgetProvider.trendIds[0]));
        assertEquals(secondName, Example.shownText(widgetId, ArzdigitalLockScreenWidgetProvider.nameIds[1]));
        assertEquals(thirdName, Example.shownText(widgetId, ArzdigitalLockScreenWidgetProvider.nameIds[2]));
        assertEquals(View.VISIBLE, row(widgetId, 2).getVisibility());
    }

    /**
     * The row index is 0-based into rowIds and is looked up in the view the shadow manager holds
     * for the widget id.
     */
    private View row(int widgetId, int row) {
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId)
                .findViewById(ArzdigitalLockScreenWidgetProvider.rowIds[row]);
    }
}
