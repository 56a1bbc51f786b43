package app.ui.screens.home

import android.content.Intent
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import app.BuildConfig
import app.R
import app.ui.activity.ActivityMain
import app.utils.storagePermissionsAvailable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import shared.SharedRate
import shared.perms.Perms

@Composable
private fun HomeScreen(
    state: HomeUIState,
    onEvent: (event: HomeUIEvent) -> Unit
) {
    // Throws ClassCastException if this screen is hosted by any activity other than ActivityMain.
    val main = LocalContext.current as ActivityMain
    val snackBarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    val actionShown = remember { mutableStateOf(false) }

    var permissionRequested by rememberSaveable { mutableStateOf(false) }

    var permissionsDenied by rememberSaveable { mutableStateOf(false) }

    // True when every window's listing is null or empty, and also when there are no windows.
    val noStorageItems = state.windows.all { window ->
        window.directoryState.storageItems.isNullOrEmpty()
    }

    // Re-check storage permissions whenever the storage listing changes
    LaunchedEffect(noStorageItems) {
        // A change of noStorageItems cancels this wait and starts the check over.
        delay(500)
        if (!storagePermissionsAvailable(main)) {
            // Denial is only reported after the permission request has completed, so no snackbar
            // appears before the user has been asked.
            if (permissionRequested) {
                permissionsDenied = true
            }
        } else {
            snackBarHostState.currentSnackbarData?.dismiss()
            permissionsDenied = false
        }
    }

    // The flag is saveable, so a configuration change does not ask for the permission again.
    LaunchedEffect(permissionRequested) {
        if (!permissionRequested) {
            Perms.withManageStorage(main) { granted ->
                permissionRequested = true
                permissionsDenied = !granted
                SharedRate.setActivityForAutoShow(main as AppCompatActivity)
            }
        }
    }

    if (permissionsDenied) {
        val message = stringResource(R.string.you_need_permissions_to_countinue)
        val actionLabel = stringResource(R.string.settings)
        // Keyed on Unit, so the snackbar shows once each time permissionsDenied turns true.
        LaunchedEffect(Unit) {
            scope.launch {
                // Only one indefinite snackbar is kept on screen.
                snackBarHostState.currentSnackbarData?.dismiss()
                val snackBarResult = snackBarHostState.showSnackbar(
                    message = message,
                    actionLabel = actionLabel,
                    duration = SnackbarDuration.Indefinite
                )
                when (snackBarResult) {
                    SnackbarResult.Dismissed -> {}

                    SnackbarResult.ActionPerformed -> {
                        activityStartAct(
                            Intent().apply {
                                action = Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION
                                data = "package:${BuildConfig.APPLICATION_ID}".toUri()
                            }
                        )
                    }
                }
            }
        }
    }

    BackHandler {
        // Back goes up a level while path items remain and closes the activity at the root.
        if (state.windows[state.currentWindowIndex].directoryState.pathItems.isNotEmpty())
            onEvent(HomeUIEvent.BackClicked)
        else
            main.finish()
    }

    val footerHeight = remember { mutableStateOf(0.dp) }

    OnLifecycleEvent { _, event ->
        when (event) {
            // Fires on every resume, so returning from the settings screen reloads the state.
            Lifecycle.Event.ON_RESUME -> onEvent(HomeUIEvent.Launch)

            else -> {}
        }
    }

    Scaffold(snackbarHost = {
        snackbarHostContent(snackBarHostState, main, actionShown, it)
    }) { paddingValues ->
        scaffoldContent(state, onEvent, footerHeight, main, actionShown, paddingValues)
    }
}
