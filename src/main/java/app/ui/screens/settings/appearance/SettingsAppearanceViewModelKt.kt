/*
 * Declares one top-level preference key constant under a fixed JVM class name.
 */
@file:JvmName("SettingsAppearanceViewModelKt")

package app.ui.screens.settings.appearance

const val preference_key = "preference_key"
