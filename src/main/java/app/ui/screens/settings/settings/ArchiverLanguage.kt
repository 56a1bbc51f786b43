/*
 * A closed choice of two languages; the settings state starts with Russian.
 */
package app.ui.screens.settings.settings

sealed class ArchiverLanguage{
    object Russian :ArchiverLanguage()
    object English:ArchiverLanguage()
}
