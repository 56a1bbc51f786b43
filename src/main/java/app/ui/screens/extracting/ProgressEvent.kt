/*
 * Sealed set of two data-free progress events: Cancel and Hide.
 */
package app.ui.screens.extracting

sealed class ProgressEvent {
    object Cancel : ProgressEvent()
    object Hide : ProgressEvent()

}
