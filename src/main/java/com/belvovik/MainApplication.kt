/*
 * Sets up the React Native application. The host is built from the app's packages, and onCreate
 * loads native code, starts the new architecture and installs an OkHttp client factory. Clients
 * that React Native builds after that share the pool held by ConnectionPoolHolder.instance.
 */
package com.belvovik

import android.app.Application
import com.dralaren.DralaRenPackage
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.modules.network.OkHttpClientProvider
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import com.renrolio.reactnativebiometrics.ReactNativeBiometricsPackage
import unnamed.ConnectionPoolHolder
import unnamed.ModuleProvider

class MainApplication : Application(), ReactApplication {
    /** The app's own React Native packages. */
    val packages: List<ReactPackage>
        get() = listOf(
            ModuleProvider(0),
            // The native coin list view (ArzCoinListView)
            ModuleProvider(2),
            ModuleProvider(5),
            // The portfolio widget's bridge (PortfolioWidgetBridge)
            ModuleProvider(7),
            ModuleProvider(17),
            ReactNativeBiometricsPackage(),
            DralaRenPackage(),
        )

    /**
     * Built once, on first access, from a fresh packages list; later reads return that same host.
     */
    override val reactHost: ReactHost by lazy { getDefaultReactHost(applicationContext, packages) }

    override fun onCreate() {
        super.onCreate()
        // SoLoader must be initialised before the new-architecture entry point loads its native
        // libraries.
        SoLoader.init(this, OpenSourceMergedSoMapping)
        DefaultNewArchitectureEntryPoint.load()
        // React Native's OkHttp clients share the pool that NetworkConnectionsModule evicts
        OkHttpClientProvider.setOkHttpClientFactory {
            // Each client keeps React Native's default builder settings except its connection
            // pool.
            OkHttpClientProvider.createClientBuilder(this).connectionPool(ConnectionPoolHolder.instance.pool).build()
        }
    }
}
