package com.belvovik;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.BatchEventDispatchedListener;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.EventDispatcherListener;
import com.facebook.react.uimanager.events.EventDispatcherProvider;
import com.facebook.react.uimanager.events.RCTModernEventEmitter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import stubs.ShadowArguments;
import stubs.StubServer;

import unnamed.MarketListLayout;
import unnamed.SwipeActionLayout;
import unnamed.TableRowView;

/**
 * The program's start, run under Robolectric against the stub server: it starts the application,
 * then each step places a widget or, doing React Native's part, calls a module, and prints what
 * it shows. Run with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(shadows = ShadowArguments.class)
public class Example {
    @BeforeClass
    public static void startStubServer() throws Exception {
        System.out.println("stub server: " + StubServer.start());
    }

    @Test
    public void step01_application() {
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
    }

    /** React Native's part: a context on the application, as the host builds it. */
    static ReactApplicationContext reactContext() {
        return new BridgeReactContext(RuntimeEnvironment.getApplication());
    }

    /** React Native's part: the native module of MainApplication's packages with this name. */
    static NativeModule module(ReactApplicationContext context, String name) {
        for (ReactPackage reactPackage : ((MainApplication) RuntimeEnvironment.getApplication()).getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                if (module.getName().equals(name)) {
                    return module;
                }
            }
        }
        throw new IllegalArgumentException("no native module " + name);
    }

    /** React Native's part: the view manager of MainApplication's packages with this name. */
    static ViewManager viewManager(ReactApplicationContext context, String name) {
        for (ReactPackage reactPackage : ((MainApplication) RuntimeEnvironment.getApplication()).getPackages()) {
            for (ViewManager manager : reactPackage.createViewManagers(context)) {
                if (manager.getName().equals(name)) {
                    return manager;
                }
            }
        }
        throw new IllegalArgumentException("no view manager " + name);
    }

    /**
     * The native coin list view: React Native creates it through its manager, sets rows and
     * props, lays it out; a row press and two commands (patchRows, scrollToIndex) follow.
     */
    @Test
    public void step13_coinList() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext host = eventHost(new ArrayList<>(), true);
        ViewManager manager = viewManager(host, "ArzCoinListView");
        JSONArray rows = new JSONArray();
        String[][] coins = {{"Bitcoin", "BTC"}, {"Ethereum", "ETH"}, {"Tether", "USDT"}, {"BNB", "BNB"}, {"Solana", "SOL"}};
        for (int i = 0; i < 20; i++) {
            String[] coin = coins[i % 5];
            rows.put(new JSONObject().put("id", "c" + i).put("primaryText", "" + (i + 1)).put("secondaryText", coin[0])
                    .put("detailText", coin[1]).put("symbol", coin[1]).put("line1Text", "$ " + (1000 - i * 10))
                    .put("line2Text", (1000 - i * 10) * 90000 + "").put("line2HasIcon", true)
                    .put("noteText", (i % 3 - 1) + ".5%").put("changeDelta", i % 3 - 1 + 0.5).put("showBuy", true));
        }
        View view = manager.createView(11, new ThemedReactContext(host, activity, "main", 1),
                new ReactStylesDiffMap(JavaOnlyMap.of("rows", rows.toString(), "rowHeight", 60.0, "swipeEnabled", true,
                        "footerState", "error", "strings", JavaOnlyMap.of("error", "Could not load more", "retry", "Retry"))),
                null, null);
        activity.setContentView(view, new ViewGroup.LayoutParams(1080, 400));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = ((MarketListLayout) view).recycler;
        System.out.println("coin list: the rows shown");
        printRows(recycler);
        System.out.println("coin list: press the second row");
        recycler.getChildAt(1).performClick();
        System.out.println("coin list: command patchRows [{id: c1, line1Text: $ 995}]");
        manager.receiveCommand(view, "patchRows", JavaOnlyArray.of("[{\"id\":\"c1\",\"line1Text\":\"$ 995\",\"version\":1}]"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        printRows(recycler);
        System.out.println("coin list: command scrollToIndex 15");
        manager.receiveCommand(view, "scrollToIndex", JavaOnlyArray.of(15, false));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        printRows(recycler);
    }

    /** Prints what each row on screen draws. */
    static void printRows(RecyclerView recycler) {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            child.draw(new Canvas(Bitmap.createBitmap(child.getWidth(), Math.max(1, child.getHeight()), Bitmap.Config.ARGB_8888)));
            List<CharSequence> texts = new ArrayList<>();
            if (child instanceof SwipeActionLayout row) {
                TableRowView drawn = row.getRowView();
                for (Layout layout : new Layout[]{drawn.primaryLayout, drawn.secondaryLayout, drawn.detailLayout,
                        drawn.line1Layout, drawn.line2Layout, drawn.noteLayout, drawn.extraLayout}) {
                    if (layout != null) {
                        texts.add(layout.getText());
                    }
                }
            } else if (child instanceof TextView status) {
                texts.add(status.getText().toString().replace("\n", " / "));
            }
            System.out.println("  row " + recycler.getChildAdapterPosition(child) + ": " + String.join(" | ", texts));
        }
    }

    /**
     * React Native's part for views: a context whose event dispatcher, as the host's does, hands
     * each event to its emitter (dispatchModern); this emitter keeps "name payload" and may print it.
     */
    public static ReactApplicationContext eventHost(List<String> events, boolean print) {
        RCTModernEventEmitter emitter = (surfaceId, viewTag, name, coalesce, key, data, category) -> {
            events.add(name + " " + data);
            if (print) {
                System.out.println("  event " + name + " " + data);
            }
        };
        class Host extends BridgeReactContext implements EventDispatcherProvider, EventDispatcher {
            Host() {
                super(RuntimeEnvironment.getApplication());
            }

            @Override
            public EventDispatcher getEventDispatcher() {
                return this;
            }

            @Override
            public void dispatchEvent(Event<?> event) {
                event.dispatchModern(emitter);
            }

            @Override
            public void dispatchAllEvents() {
            }

            @Override
            public void addListener(EventDispatcherListener listener) {
            }

            @Override
            public void removeListener(EventDispatcherListener listener) {
            }

            @Override
            public void addBatchEventDispatchedListener(BatchEventDispatchedListener listener) {
            }

            @Override
            public void removeBatchEventDispatchedListener(BatchEventDispatchedListener listener) {
            }

            @Override
            public void onCatalystInstanceDestroyed() {
            }
        }
        return new Host();
    }
}
