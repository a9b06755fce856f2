package com.belvovik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.SynchronousExecutor;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.belvovik.widgets.ArzdigitalDollarWidgetProvider;
import com.belvovik.widgets.SelectionActivity;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

/**
 * The program's start, run under Robolectric against the stub server: it starts the application,
 * then each step places a widget or, doing React Native's part, calls a module, and prints what
 * it shows. Run with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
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

    @Test
    public void step04_dollarWidget() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        startWorkManager();
        int widgetId = placeWidget(ArzdigitalDollarWidgetProvider.class, 1);
        System.out.println("dollar widget placed: " + shownText(widgetId, R.id.dollar_price) + ", work "
                + runWork("dollar_widget_update"));
        System.out.println("dollar widget shows: " + shownText(widgetId, R.id.dollar_price) + " "
                + shownText(widgetId, R.id.dollar_price_symbol) + ", " + shownText(widgetId, R.id.dollar_heading));
        shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId).findViewById(R.id.dollar_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("tap: dollar_widget_update "
                + WorkManager.getInstance(app).getWorkInfosForUniqueWork("dollar_widget_update").get().get(0).getState());
    }

    @Test
    public void step05_selectionScreen() throws Exception {
        String[][] picks = {{"CRYPTO", "ethereum"}, {"FIAT", "دلار"}, {"TIMEFRAME", "7"}};
        for (String[] pick : picks) {
            // What the configure screens send: the selection screen, with the type to pick
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectionActivity.class)
                    .putExtra("EXTRA_TYPE", pick[0]);
            SelectionActivity screen = Robolectric.buildActivity(SelectionActivity.class, intent).setup().get();
            System.out.println(pick[0] + " shows: " + selectionShown(screen));
            screen.etSearch.setText(pick[1]);
            screen.btnSearch.performClick();
            System.out.println(pick[0] + " search \"" + pick[1] + "\" shows: " + selectionShown(screen));
            screen.listView.performItemClick(null, 0, 0);
            System.out.println(pick[0] + " tap on the first: result " + shadowOf(screen).getResultCode() + " "
                    + shadowOf(screen).getResultIntent().getExtras());
        }
    }

    /** Lets the screen's request and filtering come back, then gives the items its list shows. */
    static List<String> selectionShown(SelectionActivity screen) throws InterruptedException {
        for (int i = 0; i < 200 && (i < 8 || screen.progressBar.getVisibility() == View.VISIBLE); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<String> items = new ArrayList<>();
        for (int i = 0; screen.listView.getVisibility() == View.VISIBLE && i < screen.listView.getCount(); i++) {
            items.add(String.valueOf(screen.listView.getItemAtPosition(i)));
        }
        return items.isEmpty() ? List.of(screen.tvState.getText().toString()) : items;
    }

    /** The host's part: WorkManager as the test library sets it up, the app's own being off here. */
    static void startWorkManager() {
        WorkManagerTestInitHelper.initializeTestWorkManager(RuntimeEnvironment.getApplication(),
                new Configuration.Builder().setExecutor(new SynchronousExecutor()).build());
    }

    /** The launcher's part: binds the id to the provider and sends it the system's first update. */
    static int placeWidget(Class<? extends AppWidgetProvider> provider, int widgetId) {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, provider);
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(info);
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(widgetId, info.provider);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(info.provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {widgetId}));
        shadowOf(Looper.getMainLooper()).idle();
        return widgetId;
    }

    /** The system's part: the network is there, so the unique work runs; gives how it ended. */
    static WorkInfo.State runWork(String name) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkInfo work = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().get(0);
        WorkManagerTestInitHelper.getTestDriver(app).setAllConstraintsMet(work.getId());
        for (int i = 0; i < 200 && !work.getState().isFinished(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            work = WorkManager.getInstance(app).getWorkInfoById(work.getId()).get();
        }
        return work.getState();
    }

    /** The text a placed widget shows in one view. */
    static String shownText(int widgetId, int viewId) {
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        return ((TextView) shadowOf(manager).getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }
}
