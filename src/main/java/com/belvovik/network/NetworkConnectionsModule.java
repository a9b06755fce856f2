/*
 * Exposes to JavaScript, as the native module named NetworkConnections, one method that calls
 * evictAll on the pool held by ConnectionPoolHolder's shared instance.
 */
package com.belvovik.network;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import unnamed.ConnectionPoolHolder;

public final class NetworkConnectionsModule extends ReactContextBaseJavaModule {
    public NetworkConnectionsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "NetworkConnections";
    }

    @ReactMethod
    public final void evictConnections() {
        // Returns void, so JavaScript gets no completion signal or error back.
        ConnectionPoolHolder.instance.pool.evictAll();
    }
}
