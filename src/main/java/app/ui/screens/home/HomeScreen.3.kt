package app.ui.screens.home

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.activity.ActivityMain

// State accessors for the screen's flags and height, and the snackbar content that opens the
// all-files access settings.

private fun readFirstFlag(state: MutableState<Boolean>): Boolean = state.value

private fun writeFirstFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readSecondFlag(state: MutableState<Boolean>): Boolean = state.value

private fun writeSecondFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readThirdFlag(state: MutableState<Boolean>): Boolean = state.value

private fun writeThirdFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * Returns the bare dp number, not pixels: 48.dp reads as 48f, and writeHeight(state, 48f) stores
 * 48.dp again.
 */
private fun readHeight(state: MutableState<Dp>): Float = state.value.value

private fun writeHeight(state: MutableState<Dp>, height: Float) {
    state.value = height.dp
}

@Composable
private fun showManageFilesSnackBar(
    state: SnackbarHostState,
    main: ActivityMain,
    state1: MutableState<Boolean>,
    hostState: SnackbarHostState
) {
    // Keyed only on main, so the lambda and the state1 it captured stay the same across
    // recompositions until main changes.
    val onClick: () -> Unit = remember(main) {
        { onManageFilesAccessClick(main, state1) }
    }
    CustomSnackBar(
        snackbarHostState = state,
        snackBarClick = onClick
    )
}

// Up to API 30 only the flag is raised; newer versions open the all-files access settings.
private fun onManageFilesAccessClick(main: ActivityMain, state: MutableState<Boolean>) {
    if (Build.VERSION.SDK_INT <= 30) {
        writeFirstFlag(state, true)
    } else {
        // The "package:" URI opens the all-files access page for this app itself rather than the
        // list of all apps.
        main.startActivity(
            Intent(
                Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:${main.packageName}")
            )
        )
    }
}
