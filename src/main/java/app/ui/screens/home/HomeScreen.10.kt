package app.ui.screens.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.R

@Composable
fun CustomSnackBar(
    snackbarHostState: SnackbarHostState,
    snackBarClick: () -> Unit
) {
    // The action label calls snackBarClick directly; a snackbar without an actionLabel still shows
    // an empty clickable text.
    SnackbarHost(hostState = snackbarHostState) { data ->
        Snackbar(
            modifier = Modifier,
            action = {
                val actionLabel = data.actionLabel ?: ""
                val onClick = remember(snackBarClick) { { snackBarClick() } }
                Text(
                    text = actionLabel,
                    modifier = Modifier.clickable(onClick = onClick),
                    color = colorResource(R.color.custom_snakbar_action)
                )
            },
            content = {
                Text(text = data.message)
            }
        )
    }
}

@Composable
fun PermissionRequestGuidForAndroidQAndLow(
    modifier: Modifier = Modifier,
    openSettings: () -> Unit,
    closeDialog: () -> Unit
) {
    // A back press or a tap outside the dialog calls closeDialog.
    Dialog(onDismissRequest = closeDialog) {
        // Draw a rectangle shape with rounded corners inside the dialog
        Surface(
            modifier = modifier.padding(16.dp),
            shape = RoundedCornerShape(16.dp),
            color = colorResource(R.color.white)
        ) {
            // Gets the caller's modifier without the 16dp padding, which applies only to the
            // Surface.
            permissionRequestGuidContent(
                modifier = modifier,
                openSettings = openSettings,
                closeDialog = closeDialog
            )
        }
    }
}

@Composable
private fun permissionRequestGuidContent(
    modifier: Modifier = Modifier,
    openSettings: () -> Unit,
    closeDialog: () -> Unit
) {
}
