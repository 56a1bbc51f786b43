/*
 * Callbacks a password dialog calls on confirm, cancel or dismiss.
 */
package app.mivito

class PassDialogEvents(
    val onPassConfirmed: (String) -> Unit,
    val onPassCanceled: () -> Unit,
    val onPassDialogDismissed: () -> Unit,
)
