package com.belvovik.network;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.net.Socket;
import java.util.Iterator;

import okhttp3.internal.Util;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.connection.RealConnectionPool;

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
        // Works on the process-wide OkHttp pool held by ConnectionPoolHolder, so every client
        // sharing that pool loses its idle connections.
        RealConnectionPool pool = ConnectionPoolHolder.instance.pool;
        Iterator iterator = pool.d.iterator();

        // Close every pooled connection that has no active calls.
        while (iterator.hasNext()) {
            RealConnection connection = (RealConnection) iterator.next();
            Socket socket;

            // The connection is locked while its call list is checked and it is marked, so a call
            // cannot claim it between the check and the removal.
            synchronized (connection) {
                if (!connection.o.isEmpty()) {
                    socket = null;
                } else {
                    iterator.remove();
                    connection.i = true;
                    socket = connection.c;
                }
            }

            // The socket is closed outside the lock to keep blocking I/O out of the synchronized
            // section.
            if (socket != null) {
                Util.e(socket);
            }
        }

        // Runs only once no pooled connection is left.
        if (pool.d.isEmpty()) {
            pool.b.a();
        }
    }
}
