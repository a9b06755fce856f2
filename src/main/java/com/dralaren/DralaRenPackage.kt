/*
 * Registers no native modules and a single view manager for the Google sign-in button with React
 * Native; the companion object's initializer runs the native setup once, when the class is first
 * loaded.
 */
package com.dralaren

import com.facebook.react.BaseReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfoProvider
import com.facebook.react.uimanager.ViewManager
import com.jalderix.nitro.dralaren.DralaRenOnLoad
import com.jalderix.nitro.dralaren.views.HybridGoogleSignInButtonManager

class DralaRenPackage : BaseReactPackage() {
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? = null

  override fun getReactModuleInfoProvider(): ReactModuleInfoProvider {
    return ReactModuleInfoProvider { emptyMap() }
  }

  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
    return listOf(HybridGoogleSignInButtonManager())
  }

  companion object {
    init {
      DralaRenOnLoad.initializeNative()
    }
  }
}
