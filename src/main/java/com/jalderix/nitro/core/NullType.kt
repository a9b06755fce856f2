package com.jalderix.nitro.core

/**
 * JavaScript's null as the native side hands it over: the First case of a variant holds it.
 */
data object NullType
