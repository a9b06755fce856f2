/*
 * React Native module, exposed to JavaScript as PortfolioWidgetBridge. Each of its methods starts
 * a coroutine in one module-wide scope and passes it the caller's Promise. The scope combines a
 * SupervisorJob with the IO dispatcher, so one failing coroutine does not cancel the others.
 * invalidate cancels the scope when the module is torn down.
 */
package com.belvovik.widgets;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import kotlin.coroutines.EmptyCoroutineContext;
import unnamed.PortfolioWidgetCoroutine;
import unnamed.SuspendAuthSyncLambda;

public final class PortfolioWidgetBridgeModule extends ReactContextBaseJavaModule {
    private final CoroutineScope moduleScope;
    public final ReactApplicationContext reactContext;

    public PortfolioWidgetBridgeModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // A SupervisorJob with a null parent is a root job, and the IO dispatcher runs the
        // launched work off the main thread.
        this.moduleScope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getIO()));
    }

    @ReactMethod
    public final void syncAuth(String accessToken, String refreshToken, Promise promise) {
        // getClass() throws NullPointerException at once if JavaScript passes null for any
        // argument.
        accessToken.getClass();
        refreshToken.getClass();
        promise.getClass();
        // Returns at once; any answer to JavaScript has to come through the Promise inside the
        // coroutine.
        BuildersKt.launch(moduleScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SuspendAuthSyncLambda(accessToken, refreshToken, promise, this, null));
    }

    @ReactMethod
    public final void clearAuth(Promise promise) {
        promise.getClass();
        // The trailing integer picks the task for the shared coroutine class: 0 here, 2 in
        // reloadAll and 3 in reloadWatchlists. hasAuth uses a different constructor.
        BuildersKt.launch(moduleScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PortfolioWidgetCoroutine(this, promise, null, 0));
    }

    @ReactMethod
    public final void hasAuth(Promise promise) {
        promise.getClass();
        BuildersKt.launch(moduleScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PortfolioWidgetCoroutine(promise, this, null));
    }

    @ReactMethod
    public final void reloadAll(Promise promise) {
        promise.getClass();
        BuildersKt.launch(moduleScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PortfolioWidgetCoroutine(this, promise, null, 2));
    }

    @ReactMethod
    public final void reloadWatchlists(Promise promise) {
        promise.getClass();
        BuildersKt.launch(moduleScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PortfolioWidgetCoroutine(this, promise, null, 3));
    }

    @Override
    public String getName() {
        return "PortfolioWidgetBridge";
    }

    @Override
    public void invalidate() {
        // Cancels running and pending coroutines before super.invalidate, so none outlive the
        // module.
        CoroutineScopeKt.cancel(moduleScope, null);
        super.invalidate();
    }
}
