/*
 * Robolectric tests for SelectionActivity, the picker chosen by the "EXTRA_TYPE" extra ("CRYPTO",
 * "FIAT" or "TIMEFRAME"). It loads its list from the stub server, filters it by search, and
 * returns the tapped item in result extras. The helpers set the screen's fields directly and wait
 * by polling, with the main looper idled on each pass. Search results are matched to their request
 * through the screen's searchGeneration counter.
 */
package com.belvovik.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;
import unnamed.SearchResultCallback;

@RunWith(RobolectricTestRunner.class)
public class SelectionActivityTest {
    @BeforeClass
    public static void startStubServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void searchesACoinAndReturnsTheTappedOne() throws Exception {
        SelectionActivity screen = open("CRYPTO");
        // Coins are listed as "Name (SYMBOL)", with Bitcoin first before any search.
        assertEquals("Bitcoin (BTC)", shown(screen).get(0));
        search(screen, "ethereum");
        assertEquals(Collections.singletonList("Ethereum (ETH)"), shown(screen));
        Intent result = tap(screen, 0);
        assertEquals("3", result.getStringExtra("EXTRA_ID"));
        assertEquals("ethereum", result.getStringExtra("EXTRA_SLUG"));
    }

    @Test
    public void fiatSearchAsksForFiatsAndReturnsNameAndCode() throws Exception {
        SelectionActivity screen = open("FIAT");
        // The fiat type starts with five entries.
        assertEquals(5, shown(screen).size());
        search(screen, "دلار");
        assertEquals(Collections.singletonList("دلار آمریکا (USD)"), shown(screen));
        Intent result = tap(screen, 0);
        // A fiat result carries a name and a code in addition to the id and slug a coin result
        // has.
        assertEquals("24201", result.getStringExtra("EXTRA_ID"));
        assertEquals("united-states-dollar", result.getStringExtra("EXTRA_SLUG"));
        assertEquals("دلار آمریکا", result.getStringExtra("EXTRA_NAME"));
        assertEquals("USD", result.getStringExtra("EXTRA_CODE"));
    }

    @Test
    public void timeframesLoadOnceAndTheSearchKeyFiltersThem() throws Exception {
        SelectionActivity screen = open("TIMEFRAME");
        assertEquals(Arrays.asList("1d", "7d", "30d"), shown(screen));
        // The IME search action on the field filters just as the button does. The wait is on the
        // adapter count, not the progress bar.
        screen.etSearch.setText("7");
        screen.etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> screen.listView.getAdapter().getCount() == 1);
        assertEquals(Collections.singletonList("7d"), shown(screen));
        assertEquals("7d", tap(screen, 0).getStringExtra("EXTRA_VALUE"));
    }

    @Test
    public void noMatchAndFailedSearchShowTheirStateAndAnOlderSearchIsDropped() throws Exception {
        SelectionActivity screen = open("CRYPTO");
        search(screen, "nothing-like-this");
        // With no match, the list is hidden and the state text shows the no-result message.
        assertEquals(View.GONE, screen.listView.getVisibility());
        assertEquals("نتیجه‌ای یافت نشد", screen.tvState.getText().toString());
        // A result tagged with the previous generation is dropped, so its null result does not
        // replace the state text.
        new SearchResultCallback(screen.searchGeneration - 1, screen, false).onResult(null);
        assertEquals("نتیجه‌ای یافت نشد", screen.tvState.getText().toString());

        // Port 1 makes the search fail and the error text is shown. A search after the stub
        // restarts brings the list back.
        System.setProperty(StubServer.SETTING, "http://127.0.0.1:1");
        try {
            search(screen, "bitcoin");
        } finally {
            StubServer.start();
        }
        assertEquals("خطا در دریافت اطلاعات", screen.tvState.getText().toString());
        search(screen, "bitcoin");
        assertEquals(View.VISIBLE, screen.listView.getVisibility());
        assertEquals(Collections.singletonList("Bitcoin (BTC)"), shown(screen));
    }

    @Test
    public void anUnknownTypeClosesTheScreen() {
        // Without EXTRA_TYPE the screen shows a toast and finishes.
        SelectionActivity screen = Robolectric.buildActivity(SelectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectionActivity.class)).setup().get();
        assertTrue(screen.isFinishing());
        assertEquals("نوع ورودی نامشخص است", ShadowToast.getTextOfLatestToast());
    }

    private static SelectionActivity open(String type) throws Exception {
        SelectionActivity screen = Robolectric.buildActivity(SelectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectionActivity.class).putExtra("EXTRA_TYPE", type))
                .setup().get();
        // The screen counts as loaded once its progress bar is GONE.
        waitFor(() -> screen.progressBar.getVisibility() == View.GONE);
        return screen;
    }

    private static void search(SelectionActivity screen, String query) throws Exception {
        screen.etSearch.setText(query);
        screen.btnSearch.performClick();
        waitFor(() -> screen.progressBar.getVisibility() == View.GONE);
    }

    private static Intent tap(SelectionActivity screen, int position) {
        // A tap finishes the screen with RESULT_OK, and its result intent is returned for the
        // extras.
        screen.listView.performItemClick(null, position, position);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return shadowOf(screen).getResultIntent();
    }

    /**
     * Reads each adapter item through String.valueOf, in list order.
     */
    private static List<String> shown(SelectionActivity screen) {
        ListAdapter adapter = screen.listView.getAdapter();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }

    /**
     * Up to 200 passes, 25 ms apart, about 5 s. On timeout it returns silently and leaves the
     * caller's asserts to fail.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
    }
}
