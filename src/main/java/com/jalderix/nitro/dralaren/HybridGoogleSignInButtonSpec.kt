package com.jalderix.nitro.dralaren

/**
 * The Google sign-in button as the native side sees it: the props that the state updater sets
 * from JavaScript's.
 */
abstract class HybridGoogleSignInButtonSpec {
  /** What a press asks Google for. */
  abstract var params: OneTapConfigureParams?

  /** Gets the One Tap response of each press. */
  abstract var onSignIn: ((OneTapResponse) -> Unit)?
}
