/*
 * Tests the list widget provider, its configure screen and the rows its list adapter draws, under
 * Robolectric. The configure screen saves a timeframe and a price display to per-widget keys of
 * the form "list_widget_<id>_..." in the shared widget preferences. The provider draws the widget,
 * and rows are read from the list found through Example.hostList. A refresh tap shows a spinner
 * and hides the refresh button until the adapter reloads. The tests trigger that reload with
 * notifyDataSetChanged, under a working server and a failing one. Ids that belong to another
 * provider are refused by both the screen and the refresh.
 */
package com.belvovik.widgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;


import com.belvovik.Example;
import com.belvovik.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ArzdigitalListWidgetProviderTest {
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
        // Robolectric hands the save's update to every widget provider, the dollar one's work among them
        app = RuntimeEnvironment.getApplication();
        Example.startWorkManager();
    }

    @Test
    public void configuredWidgetListsTheMarketsOfItsTimeframeAndRefreshShowsTheSpinnerUntilTheRowsLoad() throws Exception {
        int id = Example.placeWidget(ArzdigitalListWidgetProvider.class);
        ArzdigitalListWidgetConfigureActivity screen = open(id);
        screen.tvSelectedTimeframe.performClick();
        // The timeframe tap asks the selection screen for a result of type TIMEFRAME. Answering 7d
        // sets the timeframe before the save.
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("TIMEFRAME", asked.getStringExtra("EXTRA_TYPE"));
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("EXTRA_VALUE", "7d"));
        // Picks the USD price display before saving.
        screen.findViewById(R.id.widget_price_usd).performClick();
        screen.btnSave.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(id, shadowOf(screen).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
        // The save asks for this widget's update, which the system hands to this provider alone
        // (Robolectric to every widget provider, the coin list widget's drawing over this one)
        Intent update = null;
        // Keeps the last update broadcast sent. If the save sent none, update stays null and the
        // next line throws NullPointerException.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            update = AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(sent.getAction()) ? sent : update;
        }
        assertEquals(ArzdigitalListWidgetProvider.class.getName(), update.getComponent().getClassName());
        // The update names only this widget's id, not every placed widget.
        assertArrayEquals(new int[] {id}, update.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
        Example.update(ArzdigitalListWidgetProvider.class, id);

        View widget = Example.widgetView(id);
        ListView list = Example.hostList(widget.findViewById(R.id.lv_crypto_list));
        // The server's reply gives ten rows, with Bitcoin first.
        assertEquals(10, list.getCount());
        View bitcoin = list.getChildAt(0);
        assertEquals("Bitcoin", text(bitcoin, R.id.tv_crypto_name));
        assertEquals("97250.4", text(bitcoin, R.id.tv_crypto_price));
        // The dollar price keeps its decimal and the toman price is drawn whole, both with no
        // grouping separators.
        assertEquals("8018295480", text(bitcoin, R.id.tv_crypto_toman_price));
        assertEquals("-7.84%", text(bitcoin, R.id.tv_crypto_change));
        // The icon must be a decoded bitmap drawable.
        assertTrue(((ImageView) bitcoin.findViewById(R.id.img_crypto_icon)).getDrawable() instanceof BitmapDrawable);

        // The tap hides the refresh button and shows the spinner. Reloading the adapter's data
        // swaps them back.
        widget.findViewById(R.id.iv_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, widget.findViewById(R.id.pb_loading).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.iv_refresh).getVisibility());
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, widget.findViewById(R.id.pb_loading).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.iv_refresh).getVisibility());

        // The edit button starts the configure screen for this same widget id.
        widget.findViewById(R.id.btn_edit).performClick();
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(ArzdigitalListWidgetConfigureActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(id, edit.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
    }

    @Test
    public void priceDisplayDecidesWhichPriceLeadsAndWhichChangeShows() throws Exception {
        int id = Example.placeWidget(ArzdigitalListWidgetProvider.class);
        ListView list = Example.hostList(Example.widgetView(id).findViewById(R.id.lv_crypto_list));
        // Default: dollar first, except for a stable coin (Tether), which leads with toman
        View bitcoin = list.getChildAt(0);
        // Tether is the third row, and with nothing saved it takes the toman-first layout.
        View tether = list.getChildAt(2);
        assertEquals(View.VISIBLE, bitcoin.findViewById(R.id.tv_crypto_price).getVisibility());
        assertEquals(View.GONE, bitcoin.findViewById(R.id.tv_crypto_toman_primary_group).getVisibility());
        assertEquals(View.VISIBLE, tether.findViewById(R.id.tv_crypto_toman_primary_group).getVisibility());
        assertEquals("1", text(tether, R.id.tv_crypto_usd_secondary));
        // The dollar change, in red for a fall, green with a sign for a rise
        assertEquals("-1.06%", text(bitcoin, R.id.tv_crypto_change));
        // The color is compared as a full ARGB int, so its alpha must match too.
        assertEquals(0xfff24343, ((TextView) bitcoin.findViewById(R.id.tv_crypto_change)).getCurrentTextColor());

        // irt puts toman first: the dollar price view hides, toman leads, and the dollar is shown
        // below it.
        prefs().edit().putString("list_widget_" + id + "_price", "irt").commit();
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        // Rows are fetched again after the reload, since the earlier row views may no longer be
        // the ones shown.
        bitcoin = list.getChildAt(0);
        assertEquals(View.GONE, bitcoin.findViewById(R.id.tv_crypto_price).getVisibility());
        assertEquals("8018295480", text(bitcoin, R.id.tv_crypto_toman_primary));
        assertEquals("97250.4", text(bitcoin, R.id.tv_crypto_usd_secondary));
        // Toman first shows the toman change
        assertEquals("-1.52%", text(bitcoin, R.id.tv_crypto_change));

        // usd leads with the dollar even for Tether, overriding the stable-coin default.
        prefs().edit().putString("list_widget_" + id + "_price", "usd").commit();
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        tether = list.getChildAt(2);
        assertEquals(View.VISIBLE, tether.findViewById(R.id.tv_crypto_price).getVisibility());
        assertEquals(View.GONE, tether.findViewById(R.id.tv_crypto_toman_primary_group).getVisibility());
    }

    @Test
    public void configureScreenShowsTheSavedChoicesKeepsThemOnNoPickAndClosesForAForeignWidget() throws Exception {
        int id = Example.placeWidget(ArzdigitalListWidgetProvider.class);
        // Seeds saved choices before the screen opens, so it must read them back into its label
        // and radio group.
        prefs().edit().putString("list_widget_" + id + "_timeframe", "30d").putString("list_widget_" + id + "_price", "irt").commit();
        ArzdigitalListWidgetConfigureActivity screen = open(id);
        assertEquals("30d", screen.tvSelectedTimeframe.getText().toString());
        assertEquals(R.id.widget_price_irt, screen.priceGroup.getCheckedRadioButtonId());
        // Neither answer may change the timeframe: a cancelled pick of 7d, and an OK pick whose
        // value is a single space.
        for (Object[] answer : new Object[][] {{Activity.RESULT_CANCELED, "7d"}, {Activity.RESULT_OK, " "}}) {
            screen.tvSelectedTimeframe.performClick();
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, (Integer) answer[0],
                    new Intent().putExtra("EXTRA_VALUE", (String) answer[1]));
        }
        // Saving after both answers still stores 30d and irt.
        screen.btnSave.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("30d", prefs().getString("list_widget_" + id + "_timeframe", null));
        assertEquals("irt", prefs().getString("list_widget_" + id + "_price", null));

        // A value no display has reads as the default
        prefs().edit().putString("list_widget_" + id + "_price", "eur").commit();
        // eur is none of the display values, so the radio group falls back to its default button.
        assertEquals(R.id.widget_price_default, open(id).priceGroup.getCheckedRadioButtonId());

        // Another provider's widget: its configure screen closes, and a refresh for it shows nothing
        int foreign = Example.placeWidget(ArzdigitalDollarWidgetProvider.class);
        // For the dollar widget's id, the screen finishes at once with RESULT_CANCELED.
        Activity closed = open(foreign);
        assertTrue(closed.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
        app.sendBroadcast(new Intent("com.belvovik.widgets.ACTION_REFRESH_CLICKED")
                .setClass(app, ArzdigitalListWidgetProvider.class).putExtra("extra_widget_id", foreign));
        shadowOf(Looper.getMainLooper()).idle();
        // A null spinner shows the dollar widget's view was not redrawn with the list layout.
        assertEquals(null, Example.widgetView(foreign).findViewById(R.id.pb_loading));
    }

    @Test
    public void aFailedLoadKeepsTheRowsAndStillHidesTheSpinner() throws Exception {
        int id = Example.placeWidget(ArzdigitalListWidgetProvider.class);
        View widget = Example.widgetView(id);
        ListView list = Example.hostList(widget.findViewById(R.id.lv_crypto_list));
        // The refresh tap shows the spinner before the failing reload.
        widget.findViewById(R.id.iv_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the reload runs with the server setting at a local port with nothing listening, and
        // finally reruns StubServer.start().
        System.setProperty(StubServer.SETTING, "http://127.0.0.1:1");
        try {
            ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        } finally {
            StubServer.start();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Although the fetch fails, the spinner is hidden and the ten earlier rows stay, Bitcoin
        // first.
        assertEquals(View.GONE, widget.findViewById(R.id.pb_loading).getVisibility());
        assertEquals(10, list.getCount());
        assertEquals("Bitcoin", text(list.getChildAt(0), R.id.tv_crypto_name));
    }

    private ArzdigitalListWidgetConfigureActivity open(int id) {
        // Runs the configure screen through its lifecycle to the resumed state, with the widget id
        // as an extra.
        return Robolectric.buildActivity(ArzdigitalListWidgetConfigureActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("ArzdigitalWidgetPrefs", Context.MODE_PRIVATE);
    }

    /**
     * The cast fails if the view with that id is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
