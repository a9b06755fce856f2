/*
 * Robolectric tests of the coin-list home screen widget against a stub server started once for the
 * class. They cover placing two widgets, refreshing both from one header tap, opening the app from
 * a row, price formatting, keeping the device token, placeholder rows when the token is refused,
 * and token answers that carry no data or are not JSON. rowsAfterRefresh builds a fresh list
 * factory through DfdWidgetService and applies each RemoteViews to real views, so the assertions
 * read the texts a host would show.
 */
package com.belvovik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ArzdigitalWidgetTest {
    /**
     * Expected colours of the change text: GREEN for a rise or a zero change, RED for a fall,
     * compared with getCurrentTextColor.
     */
    private static final int GREEN = 0xff14d199;
    private static final int RED = 0xfff24343;

    @BeforeClass
    public static void startStubServer() throws Exception {
        // The stub server serves the whole class; a test that needs other answers points
        // StubServer.SETTING elsewhere and restores it afterwards.
        StubServer.start();
    }

    @Test
    public void placedWidgetListsTheServerCoinsRefreshesEveryInstanceOnHeaderTapAndOpensTheAppOnRowTap() throws Exception {
        View first = Example.widgetView(Example.placeWidget(ArzdigitalWidget.class));
        View second = Example.widgetView(Example.placeWidget(ArzdigitalWidget.class));
        ListView list = Example.hostList(first.findViewById(R.id.widgetRemindersListView));
        // Ten coins from the stub server; the first row begins with rank, symbol, name and a
        // dollar price.
        assertEquals(10, list.getCount());
        assertTrue(Example.texts(list.getChildAt(0)), Example.texts(list.getChildAt(0)).startsWith("1 BTC Bitcoin $"));

        // Both date labels are blanked first, so the pattern check below can pass only if the tap
        // on the first widget also redrew the second.
        for (View widget : new View[] {first, second}) {
            ((TextView) widget.findViewById(R.id.dateTextView)).setText("");
        }
        first.findViewById(R.id.headerLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (View widget : new View[] {first, second}) {
            // The refresh time in the shape yyyy/MM/dd-HH:mm, checked on both widgets.
            assertTrue(Example.texts(widget.findViewById(R.id.dateTextView)).matches("\\d{4}/\\d{2}/\\d{2}-\\d{2}:\\d{2}"));
        }

        // Tapping the second row, Ethereum, must start an ACTION_VIEW intent on the app's
        // widgetapp link for that coin.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("widgetapp://openWidget/Ethereum/3", opened.getDataString());
    }

    @Test
    public void pricesShowGroupedWithTomanInPersianDigitsAndChangesInGreenOrRed() {
        List<View> rows = rowsAfterRefresh();
        // Bitcoin: a toman price past float precision, cents kept, a fall in red
        assertRow(rows.get(0), "$97,250.40", "۸,۰۱۸,۲۹۵,۴۸۰ تومان", "-1.06%", RED);
        // Tether: up to 2 keeps two decimals, a rise in green
        assertRow(rows.get(2), "$1.00", "۸۲,۴۵۰ تومان", "0.02%", GREEN);
    }

    @Test
    public void theDeviceTokenIsAskedForOnceAndKept() {
        SharedPreferences prefs = prefs();
        assertEquals(10, rowsAfterRefresh().size());
        // The first refresh stores a token under device_token; the second must reuse that token
        // and not replace it.
        String token = prefs.getString("device_token", "");
        assertFalse(token.isEmpty());
        assertEquals(10, rowsAfterRefresh().size());
        assertEquals(token, prefs.getString("device_token", ""));
    }

    @Test
    public void aRefusedAnswerBringsBackThePlaceholderRows() {
        assertEquals(10, rowsAfterRefresh().size());
        // A token the stub never issued makes the server refuse the list, and the factory falls
        // back to five placeholder rows with dashes for prices and 0.00% in green.
        prefs().edit().putString("device_token", "never-issued").commit();
        List<View> rows = rowsAfterRefresh();
        assertEquals(5, rows.size());
        assertEquals("1 BTC Bitcoin - - 0.00%", Example.texts(rows.get(0)));
        assertEquals(GREEN, ((TextView) rows.get(0).findViewById(R.id.widgetChange)).getCurrentTextColor());
    }

    @Test
    public void aTokenAnswerWithoutDataOrNotInJsonGivesAnEmptyToken() throws Exception {
        String[] body = new String[1];
        // A local server on a free port answers every request with body[0], which each pass of the
        // loop replaces, so one server gives both answers.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body[0].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        String stubServer = System.getProperty(StubServer.SETTING);
        // The earlier setting is restored in finally, so later tests reach the stub server again
        // even when an assertion fails.
        System.setProperty(StubServer.SETTING, "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            for (String answer : new String[] {"{\"status\":\"success\"}", "<html>busy</html>"}) {
                body[0] = answer;
                BlockingQueue<String> tokens = new LinkedBlockingQueue<>();
                // getDeviceToken answers through a callback, and the queue lets the test wait up
                // to ten seconds for it.
                new ViewModel().getDeviceToken(token -> {
                    tokens.add(token);
                    return Unit.INSTANCE;
                });
                // The answer body is the assertion message, so a failure names the body that gave
                // a non-empty token.
                assertEquals(answer, "", tokens.poll(10, TimeUnit.SECONDS));
            }
        } finally {
            System.setProperty(StubServer.SETTING, stubServer);
            server.stop(0);
        }
    }

    private static SharedPreferences prefs() {
        Application app = RuntimeEnvironment.getApplication();
        // The preferences named after the package, where the widget keeps device_token.
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /** The rows a new list factory gives after one refresh, applied as the host shows them. */
    private static List<View> rowsAfterRefresh() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DfdWidgetService.class);
        RemoteViewsService.RemoteViewsFactory factory =
                Robolectric.buildService(DfdWidgetService.class, intent).create().get().onGetViewFactory(intent);
        factory.onCreate();
        factory.onDataSetChanged();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            // apply inflates each RemoteViews into a real view under a throwaway parent, so
            // findViewById and getText work on it.
            rows.add(factory.getViewAt(i).apply(app, new FrameLayout(app)));
        }
        return rows;
    }

    private static void assertRow(View row, String usd, String toman, String change, int color) {
        assertEquals(usd, ((TextView) row.findViewById(R.id.widgetUsd)).getText().toString());
        assertEquals(toman, ((TextView) row.findViewById(R.id.widgetToman)).getText().toString());
        assertEquals(change, ((TextView) row.findViewById(R.id.widgetChange)).getText().toString());
        assertEquals(color, ((TextView) row.findViewById(R.id.widgetChange)).getCurrentTextColor());
    }
}
