/*
 * Declares the JNI entry point the view manager calls to apply the new and previous state to the
 * view's spec.
 */
package com.jalderix.nitro.dralaren.views

import com.facebook.react.uimanager.StateWrapper
import com.jalderix.nitro.dralaren.HybridGoogleSignInButtonSpec

class HybridGoogleSignInButtonStateUpdater {
  companion object {
    @JvmStatic
    external fun updateViewProps(spec: HybridGoogleSignInButtonSpec,
        stateWrapper: StateWrapper?, lastState: StateWrapper?)
  }
}
