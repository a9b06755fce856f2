/*
 * Carries a successful sign-in: the user, the granted scopes, the ID token and an optional server
 * auth code, built by native code through fromCpp. Because scopes is an array, equals and hashCode
 * are overridden to compare array contents rather than references.
 */
package com.jalderix.nitro.dralaren

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
@Suppress("ClassName", "unused", "RedundantVisibilityModifier", "SimpleRedundantLet", "RedundantSuppression", "LocalVariableName")
public data class OneTapSuccessData(
  val user: OneTapUser,
  val scopes: Array<String>,
  val idToken: String,
  val serverAuthCode: Variant_NullType_String?
) {
  override fun equals(other: Any?): Boolean {
    if (other !is OneTapSuccessData) return false
    if (this === other) return true
    if (user != other.user) return false
    // contentEquals compares elements in order, so the same scopes listed in a different order
    // make two instances unequal.
    if (!scopes.contentEquals(other.scopes)) return false
    if (idToken != other.idToken) return false
    if (serverAuthCode != other.serverAuthCode) return false
    return true
  }

  override fun hashCode(): Int {
    var result = user.hashCode()
    result = 31 * result + scopes.contentHashCode()
    result = 31 * result + idToken.hashCode()
    // A null serverAuthCode contributes 0 to the hash here.
    result = 31 * result + serverAuthCode.hashCode()
    return result
  }

  companion object {
    // Called from native code
    @DoNotStrip
    @Keep
    @JvmStatic
    private fun fromCpp(
      user: OneTapUser,
      scopes: Array<String>,
      idToken: String,
      serverAuthCode: Variant_NullType_String?
    ): OneTapSuccessData {
      return OneTapSuccessData(user, scopes, idToken, serverAuthCode)
    }
  }
}
