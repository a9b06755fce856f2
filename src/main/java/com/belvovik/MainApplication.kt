package com.belvovik

import android.app.Application
import com.dralaren.DralaRenPackage
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactHost.getDefaultReactHost

class MainApplication : Application(), ReactApplication {
    /** The app's own React Native packages. */
    val packages: List<ReactPackage>
        get() = listOf(
            DralaRenPackage(),
        )

    override val reactHost: ReactHost by lazy { getDefaultReactHost(applicationContext, packages) }
}
