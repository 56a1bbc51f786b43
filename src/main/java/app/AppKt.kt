/*
 * Startup delays in milliseconds: splash and the UMP skip.
 */
@file:JvmName("AppKt")

package app

val splashMs: Long = 5000L

val umpSkipMs: Long = 10000L
