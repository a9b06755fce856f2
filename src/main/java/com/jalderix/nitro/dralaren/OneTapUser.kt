/*
 * Describes the signed-in user, and native code builds it through fromCpp from six positional
 * arguments. id is the only required field. The other profile fields are nullable and, being
 * variant-typed, may also hold their own null alternative. Equality and hashing come from the data
 * class.
 */
package com.jalderix.nitro.dralaren

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
@Suppress("ClassName", "unused", "RedundantVisibilityModifier", "SimpleRedundantLet", "RedundantSuppression", "LocalVariableName")
public data class OneTapUser(
  val id: String,
  val email: Variant_NullType_String?,
  val name: Variant_NullType_String?,
  val givenName: Variant_NullType_String?,
  val familyName: Variant_NullType_String?,
  val photo: Variant_NullType_String?
) {
  companion object {
    // Called from native code
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(
      id: String,
      email: Variant_NullType_String?,
      name: Variant_NullType_String?,
      givenName: Variant_NullType_String?,
      familyName: Variant_NullType_String?,
      photo: Variant_NullType_String?
    ): OneTapUser {
      return OneTapUser(id, email, name, givenName, familyName, photo)
    }
  }
}
