package com.jalderix.nitro.dralaren

/**
 * Loads the native side of the Google sign-in button (libDralaRen), which implements the state
 * updater's props update.
 */
object DralaRenOnLoad {
  @JvmStatic
  fun initializeNative() {
    // Must run before any native call of the button, which otherwise fails to link.
    System.loadLibrary("DralaRen")
  }
}
