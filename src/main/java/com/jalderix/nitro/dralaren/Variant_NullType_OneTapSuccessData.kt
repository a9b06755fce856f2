/*
 * Wraps a value that is either a NullType or a OneTapSuccessData as one of two sealed cases, built
 * through the overloaded companion create calls. Callers inspect it with isFirst, isSecond or the
 * OrNull accessors, or branch with match, which runs only the lambda for the held case.
 */
package com.jalderix.nitro.dralaren

import com.jalderix.nitro.core.NullType

sealed class Variant_NullType_OneTapSuccessData {
  data class First(val value: NullType): Variant_NullType_OneTapSuccessData()
  data class Second(val value: OneTapSuccessData): Variant_NullType_OneTapSuccessData()

  /**
   * The reified cast throws ClassCastException when T does not fit the held value.
   */
  inline fun <reified T> asType(): T = when (this) {
    is First -> value as T
    is Second -> value as T
  }

  inline fun <reified T> isType(): Boolean = when (this) {
    is First -> value is T
    is Second -> value is T
  }

  val isFirst: Boolean
    get() = this is First

  val isSecond: Boolean
    get() = this is Second

  fun asFirstOrNull(): NullType? = (this as? First)?.value

  fun asSecondOrNull(): OneTapSuccessData? = (this as? Second)?.value

  inline fun <R> match(first: (NullType) -> R, second: (OneTapSuccessData) -> R): R = when (this) {
    is First -> first(value)
    is Second -> second(value)
  }

  companion object {
    @JvmStatic
    fun create(value: NullType): Variant_NullType_OneTapSuccessData = First(value)

    @JvmStatic
    fun create(data: OneTapSuccessData): Variant_NullType_OneTapSuccessData = Second(data)
  }
}
