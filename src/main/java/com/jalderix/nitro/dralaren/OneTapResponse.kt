/*
 * Wraps the result of a one-tap attempt that native code builds through fromCpp. type says which
 * outcome occurred, and data carries an optional payload alongside it.
 */
package com.jalderix.nitro.dralaren

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
@Suppress("ClassName", "unused", "RedundantVisibilityModifier", "SimpleRedundantLet", "RedundantSuppression", "LocalVariableName")
public data class OneTapResponse(
  val type: OneTapResponseType,
  val `data`: Variant_NullType_OneTapSuccessData?
) {
  companion object {
    // Called from native code
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(type: OneTapResponseType, `data`: Variant_NullType_OneTapSuccessData?): OneTapResponse {
      return OneTapResponse(type, `data`)
    }
  }
}
