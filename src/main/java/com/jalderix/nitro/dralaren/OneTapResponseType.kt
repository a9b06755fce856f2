/*
 * Lists the possible one-tap outcomes. Each entry carries an explicit integer value that, unlike
 * the ordinal, stays fixed if the entries are reordered.
 */
package com.jalderix.nitro.dralaren

import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip

@Keep
@DoNotStrip
@Suppress("ClassName", "EnumEntryName", "SpellCheckingInspection", "unused", "RedundantVisibilityModifier", "SimpleRedundantLet", "RedundantSuppression", "LocalVariableName")
public enum class OneTapResponseType(public val value: Int) {
  SUCCESS(0),
  NOSAVEDCREDENTIALFOUND(1),
  CANCELLED(2);

  companion object
}
