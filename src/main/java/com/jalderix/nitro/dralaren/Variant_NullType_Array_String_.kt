/*
 * Models a value that is either a NullType or an array of strings, as a sealed class with First
 * and Second cases built through the overloaded create factories. Callers test the case with
 * isFirst, isSecond or isType, extract the value with the OrNull accessors or asType, or branch on
 * it with match.
 */
package com.jalderix.nitro.dralaren

import com.jalderix.nitro.core.NullType

sealed class Variant_NullType_Array_String_ {
  data class First(val value: NullType): Variant_NullType_Array_String_()
  data class Second(val value: Array<String>): Variant_NullType_Array_String_()

  val isFirst: Boolean
    get() = this is First
  val isSecond: Boolean
    get() = this is Second

  inline fun <reified T> isType(): Boolean = when (this) {
    is First -> value is T
    is Second -> value is T
  }

  /**
   * Throws ClassCastException when the held value is not a T, so check with isType first.
   */
  inline fun <reified T> asType(): T = when (this) {
    is First -> value as T
    is Second -> value as T
  }


  fun asFirstOrNull(): NullType? = (this as? First)?.value
  fun asSecondOrNull(): Array<String>? = (this as? Second)?.value


  inline fun <reified T> match(first: (NullType) -> T, second: (Array<String>) -> T): T = when (this) {
    is First -> first(this.value)
    is Second -> second(this.value)
  }

  companion object {
    @JvmStatic
    fun create(value: NullType): Variant_NullType_Array_String_ = First(value)
    @JvmStatic
    fun create(value: Array<String>): Variant_NullType_Array_String_ = Second(value)
  }
}
