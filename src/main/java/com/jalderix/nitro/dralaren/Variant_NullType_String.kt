/*
 * Holds either a NullType or a String as one of two sealed cases, created through the overloaded
 * companion create functions. The OrNull accessors return null for the other case, and match runs
 * just the lambda for the case held.
 */
package com.jalderix.nitro.dralaren

import com.jalderix.nitro.core.NullType

sealed class Variant_NullType_String {
  data class First(val value: NullType): Variant_NullType_String()
  data class Second(val value: String): Variant_NullType_String()

  inline fun <reified T> asType(): T = when (this) {
    is First -> value as T
    is Second -> value as T
  }

  /**
   * Tests the held value itself, so isType<Any>() is true for both cases.
   */
  inline fun <reified T> isType(): Boolean = when (this) {
    is First -> value is T
    is Second -> value is T
  }

  val isFirst: Boolean
    get() = this is First

  val isSecond: Boolean
    get() = this is Second

  fun asFirstOrNull(): NullType? = (this as? First)?.value

  fun asSecondOrNull(): String? = (this as? Second)?.value

  inline fun <R> match(first: (NullType) -> R, second: (String) -> R): R = when (this) {
    is First -> first(value)
    is Second -> second(value)
  }

  companion object {
    @JvmStatic
    fun create(value: NullType): Variant_NullType_String = First(value)

    @JvmStatic
    fun create(value: String): Variant_NullType_String = Second(value)
  }
}
