/*
 * Robolectric tests that drive the list view manager registered as "ArzCoinListView" the way the
 * React runtime would. Each test builds the view from a props map, changes props, sends commands
 * and dispatches touches, then checks three things: the texts each row draws, the view's fields,
 * and the event strings collected in a shared list. show must run first in every test, because
 * update, command and drawn all use the manager and view it stores. Every helper idles the main
 * looper after acting, so posted work settles before the assertions run.
 */
package com.belvovik.coinlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvovik.Example;
import com.belvovik.MainApplication;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import unnamed.MarketListLayout;
import unnamed.RowMode;
import unnamed.SwipeActionLayout;
import unnamed.TableRowView;

@RunWith(RobolectricTestRunner.class)
public class CoinListViewManagerTest {
    /**
     * Filled by the host that show builds: each entry is an event name followed by its payload
     * map, so tests read the last entry or search the whole list.
     */
    private final List<String> events = new ArrayList<>();
    private ViewManager manager;
    private MarketListLayout view;

    @Test
    public void listShowsItsRowsAndAPressAndACommandReachTheirEventAndEffect() throws Exception {
        // Row 0 from rows(30, "") draws rank 1 and price 1000 - 0 * 10 = 1000.
        show(JavaOnlyMap.of("rows", rows(30, ""), "rowHeight", 60.0));
        assertEquals("1 | Coin 0 | C0 | $ 1000", drawn(0));
        view.recycler.getChildAt(1).performClick();
        assertEquals("topRowPress {index=1.0, id=c1}", events.get(events.size() - 1));
        // With 60-high rows in the 600-high view, scrolling to index 20 shows rows 20 to 29, which
        // the visible range event reports; row 20's price is 1000 - 20 * 10 = 800.
        command("scrollToIndex", 20, false);
        assertEquals(20, view.layoutManager.findFirstVisibleItemPosition());
        assertEquals("21 | Coin 20 | C20 | $ 800", drawn(20));
        assertTrue(events.contains("topVisibleRangeChange {last=29.0, first=20.0}"));
    }

    @Test
    public void rowsDropBadEntriesPinnedRowsComeLastAndPatchesReachTheirRow() {
        // The number 5 and the entry without an id are dropped, and pinned "p" moves after "a" and
        // "b", so positions 0 to 2 draw A, B and P.
        show(JavaOnlyMap.of("rows", "[{\"id\":\"a\",\"line1Text\":\"A\"}, 5, {\"line1Text\":\"no id\"},"
                + " {\"id\":\"p\",\"pinned\":true,\"line1Text\":\"P\"}, {\"id\":\"b\",\"line1Text\":\"B\"}]"));
        assertEquals("A", drawn(0));
        assertEquals("B", drawn(1));
        assertEquals("P", drawn(2));
        // The entry for the unknown id "zz" and the bare 7 are skipped, while "p" still gets its
        // new text.
        command("patchRows", "[{\"id\":\"p\",\"line1Text\":\"P2\"}, {\"id\":\"zz\",\"line1Text\":\"?\"}, 7]");
        assertEquals("P2", drawn(2));
        // Neither data nor version changes: the row stays as it was.
        Object before = view.rows.get(0);
        command("patchRows", "[{\"id\":\"a\",\"hidden\":true}]");
        command("patchRows", "not json");
        // assertSame checks identity, so even an equal but rebuilt row would fail here.
        assertSame(before, view.rows.get(0));
        // Same ids: rows are patched in place; other ids: the items are rebuilt.
        List items = view.items;
        update("rows", "[{\"id\":\"a\",\"line1Text\":\"A2\"}, {\"id\":\"p\",\"pinned\":true}, {\"id\":\"b\"}]");
        // The list object is unchanged because the ids a, p and b match the current rows.
        assertSame(items, view.items);
        assertEquals("A2", drawn(0));
        // A changed pinned flag moves its row.
        update("rows", "[{\"id\":\"a\"}, {\"id\":\"p\",\"line1Text\":\"P\"}, {\"id\":\"b\"}]");
        // Once "p" is no longer pinned, it falls back to its place between "a" and "b".
        assertEquals("P", drawn(1));
        // update takes alternating keys and values; a wholly new id set rebuilds the items, down
        // to the single row "x".
        update("rows", "[{\"id\":\"x\",\"line1Text\":\"X\",\"symbol\":\"X\",\"changeDelta\":1.0}]", "flashHoldMs", 500.0);
        assertEquals(1, view.items.size());
        assertEquals("X", drawn(0));
        // A change of the same coin flashes its price for flashHoldMs.
        command("patchRows", "[{\"id\":\"x\",\"changeDelta\":2.0}]");
        // Adapter positions hold a SwipeActionLayout; the drawn row inside it is what carries the
        // tint.
        TableRowView row = ((SwipeActionLayout) view.layoutManager.findViewByPosition(0)).getRowView();
        // Raising changeDelta from 1.0 to 2.0 on the same id tints the icon with palette.up.
        // Idling one second, which is past the 500 ms hold, clears the tint again.
        assertEquals(Integer.valueOf(view.theme.palette.up), row.iconTint);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(row.iconTint);
    }

    @Test
    public void themePropsFallBackAndTakeEffectWithTheirTransaction() {
        // The palette sets only muted, strings sets only retry, and typography sets only the
        // secondary font size, so every other key must fall back.
        show(JavaOnlyMap.of("rows", rows(3, ""), "variant", "market", "endReachedRows", 0.0,
                "palette", JavaOnlyMap.of("muted", 0xFF123456), "strings", JavaOnlyMap.of("retry", "Again"),
                "typography", JavaOnlyMap.of("secondary", JavaOnlyMap.of("fontSize", 20.0))));
        // flat takes the muted colour, text keeps its fallback, buy keeps "Buy", and secondaryAlt
        // follows the secondary size of 20.
        assertEquals(0xFF123456, view.theme.palette.flat);
        assertEquals(0xFF111111, view.theme.palette.text);
        assertEquals("Buy", view.theme.strings.buy);
        assertEquals("Again", view.theme.strings.retry);
        assertEquals(20.0f, view.theme.typography.secondaryAlt.size, 0.0f);
        assertEquals(RowMode.MARKET, ((SwipeActionLayout) view.recycler.getChildAt(0)).getRowView().mode);
        // An endReachedRows of 0 is held as 1.
        assertEquals(1, view.endReachedRows);
        update("variant", "list");
        // Changing variant re-binds the row already on screen in list mode, without creating a new
        // view.
        assertEquals(RowMode.LIST, ((SwipeActionLayout) view.recycler.getChildAt(0)).getRowView().mode);
    }

    @Test
    public void pressesOnARowSendTheirEvents() throws Exception {
        show(JavaOnlyMap.of("rows", rows(3, ",\"showBuy\":true")));
        Map constants = manager.getExportedCustomDirectEventTypeConstants();
        // The manager exports topBuyPress under the script-side name onBuyPress.
        assertEquals(Collections.singletonMap("registrationName", "onBuyPress"), constants.get("topBuyPress"));
        SwipeActionLayout row = (SwipeActionLayout) view.recycler.getChildAt(0);
        // The result is discarded; the call is there to draw row 0 before its column rectangles
        // are read.
        drawn(0);
        row.performLongClick();
        assertEquals("topRowLongPress {index=0.0, id=c0}", events.get(events.size() - 1));
        float buyX = row.getRowView().getColumns().thumbRect.centerX();
        // A down and an up at the centre of thumbRect report a buy press for row 0 rather than a
        // row press.
        touch(row, MotionEvent.ACTION_DOWN, buyX, 10);
        touch(row, MotionEvent.ACTION_UP, buyX, 10);
        assertEquals("topBuyPress {index=0.0, id=c0}", events.get(events.size() - 1));
        update("rows", "[]", "emptyState", "error", "strings", JavaOnlyMap.of("error", "Failed", "retry", "Retry"));
        // With no rows and emptyState "error", the only child is a TextView showing the error and
        // retry strings on two lines; clicking it sends topRetry with an empty payload.
        TextView status = (TextView) view.recycler.getChildAt(0);
        assertEquals("Failed\nRetry", status.getText().toString());
        status.performClick();
        assertEquals("topRetry {}", events.get(events.size() - 1));
    }

    @Test
    public void aSwipeOpensTheRowsActionsAndCloseSwipeClosesIt() throws Exception {
        show(JavaOnlyMap.of("rows", rows(3, ""), "swipeEnabled", true));
        SwipeActionLayout row = (SwipeActionLayout) view.recycler.getChildAt(0);
        // A horizontal drag from x 900 to 700 at y 30, inside row 0, with almost no vertical
        // movement.
        touch(view, MotionEvent.ACTION_DOWN, 900, 30);
        touch(view, MotionEvent.ACTION_MOVE, 800, 31);
        touch(view, MotionEvent.ACTION_MOVE, 700, 31);
        touch(view, MotionEvent.ACTION_UP, 700, 31);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second of idling the row rests fully open, at minus its actions width within
        // half a pixel, and the swipe listener records it as the open row.
        assertEquals(-row.getActionsWidth(), row.getSwipeOffset(), 0.5f);
        assertSame(row, view.swipeListener.openView);
        float actionsLeft = row.getWidth() - row.getActionsWidth();
        // The actions region starts at the row width minus the actions width; a tap 10 pixels
        // inside it reports a swipe action carrying watchAdd.
        touch(view, MotionEvent.ACTION_DOWN, actionsLeft + 10, 30);
        touch(view, MotionEvent.ACTION_UP, actionsLeft + 10, 30);
        assertTrue(events.get(events.size() - 1), events.get(events.size() - 1).startsWith("topSwipeAction {"));
        assertTrue(events.get(events.size() - 1).contains("action=watchAdd"));
        touch(view, MotionEvent.ACTION_DOWN, 900, 30);
        touch(view, MotionEvent.ACTION_MOVE, 700, 31);
        touch(view, MotionEvent.ACTION_UP, 700, 31);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The row is swiped open again before closeSwipe, so the command must both reset the
        // offset to 0 and clear openView.
        command("closeSwipe");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(view.swipeListener.openView);
        assertEquals(0.0f, row.getSwipeOffset(), 0.0f);
    }

    @Test
    public void aDragReordersTheRowsAndRowsSentDuringItWaitForTheDrop() throws Exception {
        show(JavaOnlyMap.of("rows", rows(4, ",\"showDots\":true,\"draggable\":true"), "dragEnabled", true));
        SwipeActionLayout row = (SwipeActionLayout) view.recycler.getChildAt(0);
        drawn(0);
        // Pressing 10 pixels left of thumbRect's right edge starts a drag straight away on the
        // down event, which the active=true event confirms.
        float handleX = row.getRowView().getColumns().thumbRect.right - 10;
        touch(view, MotionEvent.ACTION_DOWN, handleX, 30);
        assertEquals("topDragStateChange {active=true}", events.get(events.size() - 1));
        // A rows update sent mid-drag is held back, so the view still has four rows.
        update("rows", rows(2, ""));
        assertEquals(4, view.rows.size());
        // Moves in steps of 10 from y 40 to 170 carry c0 below c1 and c2, giving the order c1, c2,
        // c0, c3; once the drop is done, the held two-row update takes effect.
        for (int y = 40; y <= 170; y += 10) {
            touch(view, MotionEvent.ACTION_MOVE, handleX, y);
        }
        touch(view, MotionEvent.ACTION_UP, handleX, 170);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(events.toString(), events.contains("topDragStateChange {active=false}"));
        assertTrue(events.toString(), events.contains("topReorder {ids=[\"c1\",\"c2\",\"c0\",\"c3\"]}"));
        assertEquals(2, view.rows.size());
    }

    private void show(JavaOnlyMap props) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext host = Example.eventHost(events, false);
        // Scans every package of the application and keeps the last manager named
        // "ArzCoinListView".
        for (ReactPackage reactPackage : ((MainApplication) RuntimeEnvironment.getApplication()).getPackages()) {
            for (ViewManager found : reactPackage.createViewManagers(host)) {
                if (found.getName().equals("ArzCoinListView")) {
                    manager = found;
                }
            }
        }
        view = (MarketListLayout) manager.createView(7, new ThemedReactContext(host, activity, "main", 1), new ReactStylesDiffMap(props), null, null);
        // A fixed 1080 by 600 size gives the list a known height, and idling runs its first
        // layout.
        activity.setContentView(view, new ViewGroup.LayoutParams(1080, 600));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private void update(Object... props) {
        // ReactStylesDiffMap carries only the keys given, so every other prop keeps its value.
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(props)));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private void command(String name, Object... args) {
        // The arguments reach the manager as a JavaOnlyArray, in the order given.
        manager.receiveCommand(view, name, JavaOnlyArray.of(args));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View target, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0; the event is recycled once it
        // has been dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        target.dispatchTouchEvent(event);
        event.recycle();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** n rows c0.. with rank, name, symbol and price, and the given extra keys. */
    private static String rows(int n, String extra) {
        // For example, rows(2, "") gives c0 priced "$ 1000" and c1 priced "$ 990". Because extra
        // goes just before the closing brace, it must begin with a comma.
        StringBuilder rows = new StringBuilder("[");
        for (int i = 0; i < n; i++) {
            rows.append(i == 0 ? "" : ",").append("{\"id\":\"c").append(i).append("\",\"primaryText\":\"").append(i + 1)
                    .append("\",\"secondaryText\":\"Coin ").append(i).append("\",\"detailText\":\"C").append(i)
                    .append("\",\"line1Text\":\"$ ").append(1000 - i * 10).append('"').append(extra).append('}');
        }
        return rows.append(']').toString();
    }

    /** The texts the row at this adapter position draws. */
    private String drawn(int position) {
        TableRowView row = ((SwipeActionLayout) view.layoutManager.findViewByPosition(position)).getRowView();
        // Drawing onto a bitmap of the row's own size builds its text layouts; the row needs a
        // non-zero width and height for createBitmap to succeed.
        row.draw(new Canvas(Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888)));
        List<String> texts = new ArrayList<>();
        for (Layout layout : new Layout[]{row.primaryLayout, row.secondaryLayout, row.detailLayout, row.line1Layout}) {
            // Layouts still null are skipped, and the rest are joined with " | ", as in "1 | Coin
            // 0 | C0 | $ 1000".
            if (layout != null) {
                texts.add(layout.getText().toString());
            }
        }
        return String.join(" | ", texts);
    }
}
