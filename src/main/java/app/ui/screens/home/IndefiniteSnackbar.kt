/*
 * Shows a snackbar with an action that stays until dismissed or acted on, suspending until then.
 */
package app.ui.screens.home

import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState

suspend fun SnackbarHostState.showIndefiniteSnackbar(
    message: String,
    actionLabel: String,
) {
    showSnackbar(message, actionLabel, SnackbarDuration.Indefinite)
}
