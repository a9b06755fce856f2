/*
 * Holds the settings for configuring one-tap sign-in as an immutable value that native code builds
 * through fromCpp. Only webClientId is required. Every other field is nullable, so null marks an
 * option left unset, and the variant-typed fields can also hold their own null alternative.
 */
package com.jalderix.nitro.dralaren

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
@Suppress("ClassName", "unused", "RedundantVisibilityModifier", "SimpleRedundantLet", "RedundantSuppression", "LocalVariableName")
public data class OneTapConfigureParams(
  val webClientId: String,
  val iosClientId: Variant_NullType_String?,
  val offlineAccess: Boolean?,
  val hostedDomain: Variant_NullType_String?,
  val nonce: Variant_NullType_String?,
  val scopes: Variant_NullType_Array_String_?,
  val autoSelectOnSignIn: Boolean?
) {
  companion object {
    // Called from native code
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(webClientId: String, iosClientId: Variant_NullType_String?, offlineAccess: Boolean?, hostedDomain: Variant_NullType_String?, nonce: Variant_NullType_String?, scopes: Variant_NullType_Array_String_?, autoSelectOnSignIn: Boolean?): OneTapConfigureParams {
      // Arguments are passed by position, so adding or reordering a constructor field must be
      // matched here and in the native caller's signature.
      return OneTapConfigureParams(webClientId, iosClientId, offlineAccess, hostedDomain, nonce, scopes, autoSelectOnSignIn)
    }
  }
}
