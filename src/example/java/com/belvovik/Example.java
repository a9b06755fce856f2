package com.belvovik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsAdapter;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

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

    /**
     * Job 2, the coin list widget: placed and updated, its list filled by the host from the stub's
     * coins; a header tap refreshes it, a row tap opens the app's link.
     */
    @Test
    public void step03_coinListWidget() throws Exception {
        View widget = placeWidget(ArzdigitalWidget.class, R.layout.arzdigital_widget);
        ListView list = hostList(widget.findViewById(R.id.widgetRemindersListView));
        System.out.println("coin list widget " + texts(widget.findViewById(R.id.dateTextView)) + ":");
        for (int i = 0; i < list.getChildCount(); i++) {
            int color = ((TextView) list.getChildAt(i).findViewById(R.id.widgetChange)).getCurrentTextColor();
            System.out.println(" " + texts(list.getChildAt(i)) + (color == 0xff14d199 ? " (green)" : " (red)"));
        }
        ((TextView) widget.findViewById(R.id.dateTextView)).setText(""); // so that the refresh shows
        widget.findViewById(R.id.headerLayout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
        System.out.println(" header tap: updated at " + texts(widget.findViewById(R.id.dateTextView))
                + ", first row " + texts(list.getChildAt(0)));
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(" row tap opens " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }

    /**
     * The host's part in placing a widget: Robolectric places it and lets it update, the host
     * frames its view, and the system's update broadcast reaches the provider through the manifest.
     */
    static View placeWidget(Class<? extends AppWidgetProvider> provider, int layout) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(provider, layout);
        new AppWidgetHostView(app).addView(widgets.getViewFor(id));
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null, app, provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        shadowOf(Looper.getMainLooper()).idle();
        return widgets.getViewFor(id);
    }

    /**
     * The host's part for a widget's list, which Robolectric leaves out: it starts the service that
     * the list's adapter names, fills the list from that service's factory and lays it out. The
     * widget tells the host that its data changed on each update; notifyDataSetChanged then runs
     * onDataSetChanged before the rows are read again, as the host does.
     */
    static ListView hostList(ListView list) throws Exception {
        Intent intent = ((RemoteViewsAdapter) list.getAdapter()).getRemoteViewsServiceIntent();
        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        RemoteViewsService.RemoteViewsFactory rows =
                ((RemoteViewsService) Robolectric.buildService(type, intent).create().get()).onGetViewFactory(intent);
        rows.onCreate();
        BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return rows.getCount();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return rows.getItemId(position);
            }

            @Override
            public View getView(int position, View old, ViewGroup parent) {
                RemoteViews row = rows.getViewAt(position);
                row.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
                return row.apply(parent.getContext(), parent);
            }

            @Override
            public void notifyDataSetChanged() {
                rows.onDataSetChanged();
                super.notifyDataSetChanged();
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 2400);
            }
        };
        list.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return list;
    }

    /** The texts a view shows, in order. */
    static String texts(View view) {
        if (view instanceof ViewGroup) {
            StringBuilder all = new StringBuilder();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(all.length() > 0 ? " " : "").append(texts(((ViewGroup) view).getChildAt(i)));
            }
            return all.toString().trim();
        }
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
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
}
