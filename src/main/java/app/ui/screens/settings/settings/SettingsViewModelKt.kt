/*
 * Names the private preferences file and the key holding the app language.
 */
package app.ui.screens.settings.settings

const val preference_key = "preference_key"

const val APP_LANGUAGE = "APP_LANGUAGE"
