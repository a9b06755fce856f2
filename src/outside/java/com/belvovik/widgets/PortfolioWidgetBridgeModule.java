package com.belvovik.widgets;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import unnamed.CoroutineBuilders;
import unnamed.CoroutineContextUtils;
import unnamed.CoroutineDispatcher;
import unnamed.CoroutineScope;
import unnamed.DelayUtil;
import unnamed.DispatcherHolder;
import unnamed.Dispatchers;
import unnamed.FlowCollector2;
import unnamed.PortfolioWidgetCoroutine;
import unnamed.SuspendAuthSyncLambda;

/**
 * React Native module "PortfolioWidgetBridge"; every method runs on an IO coroutine in moduleScope
 * and settles its Promise there.
 */
public final class PortfolioWidgetBridgeModule extends ReactContextBaseJavaModule {
    private final CoroutineScope moduleScope;
    public final ReactApplicationContext reactContext;

    public PortfolioWidgetBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        CoroutineDispatcher defaultDispatcher = DispatcherHolder.dispatcher;
        // The scope owns a job, so invalidate can cancel every call still running.
        this.moduleScope = FlowCollector2.createScope(CoroutineContextUtils.plus(DelayUtil.newJob(), Dispatchers.IO));
    }

    @ReactMethod
    public final void syncAuth(String accessToken, String refreshToken, Promise promise) {
        // Null arguments from JavaScript throw here, before any coroutine is started.
        accessToken.getClass();
        refreshToken.getClass();
        promise.getClass();
        CoroutineBuilders.launch(moduleScope, null, null, new SuspendAuthSyncLambda(accessToken, refreshToken, promise, this, null), 3);
    }

    @ReactMethod
    public final void clearAuth(Promise promise) {
        promise.getClass();
        // The last constructor argument picks the operation: 0 clears, 2 reloads everything, 3
        // reloads watchlists.
        CoroutineBuilders.launch(moduleScope, null, null, new PortfolioWidgetCoroutine(this, promise, null, 0), 3);
    }

    @ReactMethod
    public final void hasAuth(Promise promise) {
        promise.getClass();
        CoroutineBuilders.launch(moduleScope, null, null, new PortfolioWidgetCoroutine(promise, this, null), 3);
    }

    @ReactMethod
    public final void reloadAll(Promise promise) {
        promise.getClass();
        CoroutineBuilders.launch(moduleScope, null, null, new PortfolioWidgetCoroutine(this, promise, null, 2), 3);
    }

    @ReactMethod
    public final void reloadWatchlists(Promise promise) {
        promise.getClass();
        CoroutineBuilders.launch(moduleScope, null, null, new PortfolioWidgetCoroutine(this, promise, null, 3), 3);
    }

    @Override
    public String getName() {
        return "PortfolioWidgetBridge";
    }

    @Override
    public void invalidate() {
        // Cancelling on invalidate stops work after the bridge goes away; unfinished promises may
        // never settle.
        FlowCollector2.cancelScope(moduleScope, null);
        super.invalidate();
    }
}
