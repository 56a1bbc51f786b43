/*
 * Declares a file-private string constant; JvmName fixes the generated class name as AppModuleKt.
 */
@file:JvmName("AppModuleKt")

package app

private const val ARCHIVER_PREFERENCES = "archiver_preferences"
