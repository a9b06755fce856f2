/*
 * Robolectric tests for the portfolio widget: syncing a session through the React Native bridge
 * module, the update worker, the configure screen, token refresh, and cached snapshots.
 * StubServer.issueSession returns an access token at index 0 and a refresh token at index 1.
 * SessionStore keeps the session along with the per-widget keys "snapshot_<id>" and
 * "selection_<id>". Work runs under the unique name "portfolio_widget_update_<id>" and is awaited
 * by polling while idling the main looper. A failed load is forced by pointing StubServer.SETTING
 * at an unreachable loopback port.
 */
package com.belvovik.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.belvovik.Example;
import com.belvovik.R;
import com.facebook.react.bridge.BridgeReactContext;

import java.util.List;
import java.util.UUID;

import org.json.JSONObject;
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
public class PortfolioWidgetProviderTest {
    private Application app;
    private PortfolioWidgetBridgeModule bridge;

    @BeforeClass
    public static void startStubServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The stub device key store is installed before each test, ahead of any SessionStore use
        // in it.
        DeviceKeyStore.install();
        Example.startWorkManager();
        // The bridge module is looked up by its name "PortfolioWidgetBridge" on a fresh context
        // built from the application.
        bridge = (PortfolioWidgetBridgeModule) Example.module(new BridgeReactContext(app), "PortfolioWidgetBridge");
    }

    @Test
    public void syncedSessionAndTheConfiguredPortfolioShowOnTheWidget() throws Exception {
        String[] session = StubServer.issueSession();
        // Example.awaited waits for the promise that syncAuth settles, so the session is stored
        // before the widget is placed.
        Example.awaited("syncAuth", p -> bridge.syncAuth(session[0], session[1], p));
        int id = Example.placeWidget(PortfolioWidgetProvider.class);
        // With no selection made, the widget shows the portfolio named "Main".
        assertEquals(WorkInfo.State.SUCCEEDED, runWork(id));
        assertEquals("Main", Example.shownText(id, R.id.portfolio_name));

        PortfolioWidgetConfigureActivity screen = configure(id);
        ListView list = screen.findViewById(R.id.portfolio_config_list);
        // Item 1 of the loaded list is "Savings". The click picks it and save ends the screen with
        // RESULT_OK.
        assertEquals("Savings", list.getItemAtPosition(1));
        list.performItemClick(null, 1, 1);
        screen.findViewById(R.id.portfolio_config_save).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(WorkInfo.State.SUCCEEDED, runWork(id));
        // 5000 USDT at $1 and 0.02 BTC at $97,250.40
        assertEquals("Savings", Example.shownText(id, R.id.portfolio_name));
        // 5000 × 1 + 0.02 × 97250.40 = 6945.008, shown with a thousands separator and two decimals
        // as "$6,945.01".
        assertEquals("$6,945.01", Example.shownText(id, R.id.portfolio_value_usd));
    }

    @Test
    public void anExpiredAccessTokenIsRefreshedAndARefusedRefreshTokenSignsOut() throws Exception {
        String[] session = StubServer.issueSession();
        // The session is saved with the literal access token "expired-access-token" and the issued
        // refresh token. After the work runs, the access token starts with "access-" and the
        // refresh token differs from the one issued.
        SessionStore.save(app, "expired-access-token", session[1]);
        int id = Example.placeWidget(PortfolioWidgetProvider.class);
        assertEquals(WorkInfo.State.SUCCEEDED, runWork(id));
        assertEquals("Main", Example.shownText(id, R.id.portfolio_name));
        assertTrue(SessionStore.getSession(app).getAccessToken().startsWith("access-"));
        assertNotEquals(session[1], SessionStore.getSession(app).getRefreshToken());

        // The stub took the old refresh token when it refreshed
        SessionStore.save(app, "expired-access-token", session[1]);
        // The refresh tap runs the work again with the already used refresh token. The refused
        // refresh clears the session, and the widget asks for login.
        Example.widgetView(id).findViewById(R.id.portfolio_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        runWork(id);
        assertNull(SessionStore.getSession(app));
        assertEquals(app.getString(R.string.portfolio_widget_login_required), Example.shownText(id, R.id.portfolio_state_message));
    }

    @Test
    public void withoutASessionTheWidgetAndItsScreenAskForLoginAndBlankTokensAreRefused() throws Exception {
        int id = Example.placeWidget(PortfolioWidgetProvider.class);
        assertEquals(app.getString(R.string.portfolio_widget_login_required), Example.shownText(id, R.id.portfolio_state_message));
        // Without a session, placing the widget starts no work.
        assertTrue(work(id).isEmpty());

        PortfolioWidgetConfigureActivity screen = configure(id);
        assertEquals(app.getString(R.string.portfolio_widget_login_required),
                ((TextView) screen.findViewById(R.id.portfolio_config_state)).getText().toString());
        // The save button stays enabled even though no session exists.
        assertTrue(screen.findViewById(R.id.portfolio_config_save).isEnabled());
        screen.findViewById(R.id.portfolio_config_open_app).performClick();
        assertEquals("walletapp://portfolio/widget-auth", shadowOf(screen).getNextStartedActivity().getDataString());

        // An access token of a single space is refused, so no session is stored.
        Example.awaited("syncAuth", p -> bridge.syncAuth(" ", "refresh", p));
        assertNull(SessionStore.getSession(app));
    }

    @Test
    public void aFreshSnapshotIsRedrawnAndAnOldOneIsRefreshedThenShownAsStaleWhenTheLoadFails() throws Exception {
        String[] session = StubServer.issueSession();
        SessionStore.save(app, session[0], session[1]);
        int id = Example.placeWidget(PortfolioWidgetProvider.class);
        runWork(id);
        UUID first = work(id).get(0).getId();
        // The snapshot written by the last run is fresh, so an update only redraws and the work id
        // stays the same.
        Example.update(PortfolioWidgetProvider.class, id);
        assertEquals(first, work(id).get(0).getId());

        JSONObject snapshot = new JSONObject(SessionStore.getString(app, "snapshot_" + id));
        // The snapshot is backdated by 16 minutes and renamed "Old". The next update then enqueues
        // new work, which fails against port 9.
        SessionStore.putString(app, "snapshot_" + id,
                snapshot.put("updated_at_millis", System.currentTimeMillis() - 16 * 60 * 1000).put("name", "Old").toString());
        try {
            System.setProperty(StubServer.SETTING, "http://127.0.0.1:9");
            Example.update(PortfolioWidgetProvider.class, id);
            assertNotEquals(first, work(id).get(0).getId());
            runWork(id);
        } finally {
            StubServer.start();
        }
        // After the failed load, the old snapshot is drawn. Its updated label begins with the
        // stale string formatted with an empty argument.
        assertEquals("Old", Example.shownText(id, R.id.portfolio_name));
        assertTrue(Example.shownText(id, R.id.portfolio_updated).startsWith(app.getString(R.string.portfolio_widget_stale, "")));
    }

    @Test
    public void aPortfolioTheServerDoesNotHaveOffersToCreateOne() throws Exception {
        String[] session = StubServer.issueSession();
        SessionStore.save(app, session[0], session[1]);
        int id = Example.placeWidget(PortfolioWidgetProvider.class);
        runWork(id);
        // The selection names a portfolio the stub does not return. After a refresh, the widget
        // shows the empty message and the create action.
        SessionStore.putString(app, "selection_" + id, "closed-portfolio");
        Example.widgetView(id).findViewById(R.id.portfolio_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        runWork(id);
        assertEquals(app.getString(R.string.portfolio_widget_empty), Example.shownText(id, R.id.portfolio_state_message));
        assertEquals(app.getString(R.string.portfolio_widget_create), Example.shownText(id, R.id.portfolio_state_action));
    }

    /** The launcher's part: the configure screen for this widget, once its list has loaded. */
    private PortfolioWidgetConfigureActivity configure(int id) throws Exception {
        PortfolioWidgetConfigureActivity screen = Robolectric.buildActivity(PortfolioWidgetConfigureActivity.class,
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        for (int i = 0; i < 200 && screen.findViewById(R.id.portfolio_config_progress).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    private List<WorkInfo> work(int id) throws Exception {
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("portfolio_widget_update_" + id).get();
    }

    /**
     * Waits for the widget's current work in the same way and returns its last seen state. That
     * state may be unfinished if the wait runs out.
     */
    private WorkInfo.State runWork(int id) throws Exception {
        WorkInfo work = work(id).get(0);
        for (int i = 0; i < 200 && !work.getState().isFinished(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            work = WorkManager.getInstance(app).getWorkInfoById(work.getId()).get();
        }
        return work.getState();
    }
}
