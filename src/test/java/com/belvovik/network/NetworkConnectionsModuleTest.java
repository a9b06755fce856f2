/*
 * Checks that NetworkConnectionsModule empties the connection pool of the OkHttpClient that React
 * Native takes from OkHttpClientProvider. One real request through that shared client leaves an
 * idle connection in its pool. evictConnections must then close it, leaving the pool empty.
 */
package com.belvovik.network;

import static org.junit.Assert.assertEquals;

import com.belvovik.ApiHost;
import com.belvovik.Example;
import com.belvovik.MainApplication;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.network.OkHttpClientProvider;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkConnectionsModuleTest {
    @BeforeClass
    public static void startStubServer() throws Exception {
        StubServer.start();
    }

    @Test
    public void evictConnectionsClosesTheIdleConnectionsOfReactNativesClient() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactApplicationContext context = new BridgeReactContext(app);
        // The cast throws ClassCastException if the module returned for "NetworkConnections" is of
        // another class.
        NetworkConnectionsModule module = (NetworkConnectionsModule) Example.module(context, "NetworkConnections");
        OkHttpClient client = OkHttpClientProvider.getOkHttpClient();
        try (Response response = client.newCall(new Request.Builder()
                .url(ApiHost.url("https://api.market.example/app/api/v1/pub/widgets?widgets=1&range=1d")).build()).execute()) {
            // Reading the body to its end and closing the response hands the connection back to
            // the pool as idle. Without this, the idle count below would not reach 1.
            response.body().string();
        }
        // Exactly one idle connection shows the request used the provider's client, whose pool
        // evictConnections must act on.
        assertEquals(1, client.connectionPool().idleConnectionCount());

        module.evictConnections();
        assertEquals(0, client.connectionPool().connectionCount());
    }
}
