/*
 * Turns file paths into share targets: on Launch it wraps them in FileProvider URIs, builds one
 * send intent, queries every activity that accepts it and fills a Compose list with one item per
 * activity. Lookups run on IO, while list changes are posted to the main thread. A pick starts
 * that activity and returns home.
 */
package app.ui.screens.dialogs.share

import android.app.Application
import android.content.Intent
import android.os.Environment
import androidx.compose.runtime.mutableStateListOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.mivito.ArchiveManager
import app.ui.navigation.NavDestination
import app.ui.navigation.NavigationManager
import app.ui.navigation.back
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import androidx.core.content.FileProvider
import java.io.File

@HiltViewModel
class ShareDialogViewModel @Inject constructor(
    private val navigationManager: NavigationManager,
    private val archiveManager: ArchiveManager,
    private val application: Application
) : ViewModel() {

    /**
     * One snapshot list lives in the state for good, so the flow never emits anew; the UI sees
     * changes through list mutations.
     */
    private val _shareItems = mutableStateListOf<DialogItem>()
    private val _shareDialogUIState = MutableStateFlow(
        ShareDialogUIState(
            currentDirectoryPath = "",
            shareItems = _shareItems
        )
    )
    val shareDialogUIState = this._shareDialogUIState as StateFlow<ShareDialogUIState>

    companion object {
        private val root_path = Environment.getExternalStorageDirectory().path
    }

    fun handleShareDialogEvent(event: ShareDialogUIEvent) {
        when (event) {
            ShareDialogUIEvent.BackClicked -> navigationManager.back()
            is ShareDialogUIEvent.Launch -> loadShareItems(event.paths)
            is ShareDialogUIEvent.ItemClicked -> {
                // Starting an activity from the application context, not an activity, needs
                // FLAG_ACTIVITY_NEW_TASK.
                application.startActivity(event.item.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                // The sheet may stand on the item's menu: the pick returns to home.
                navigationManager.navigateTo(NavDestination.HomeScreen.destination)
            }
        }
    }

    // Lists the activities that can receive the given files
    private fun loadShareItems(paths: List<String>) = viewModelScope.launch(Dispatchers.IO) {
        // Queued on the main thread before any add, so a second Launch replaces the old targets
        // instead of appending to them.
        this.launch(Dispatchers.Main) {
            this@ShareDialogViewModel._shareItems.clear()
        }
        // A path outside the FileProvider's configured roots makes getUriForFile throw.
        val uris = ArrayList(paths.map { FileProvider.getUriForFile(application, "${application.packageName}.fileprovider", File(it)) })
        // One path gives ACTION_SEND with one EXTRA_STREAM; three paths give ACTION_SEND_MULTIPLE
        // with a three-element list.
        val intent = Intent(if (uris.size == 1) Intent.ACTION_SEND else Intent.ACTION_SEND_MULTIPLE)
        intent.type = "*/*"
        if (uris.size == 1) intent.putExtra(Intent.EXTRA_STREAM, uris[0]) else intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        // Lets the receiver read the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val activities = application.packageManager.queryIntentActivities(intent, 0)
        activities.forEach { resolveInfo ->
            val title = resolveInfo.loadLabel(this@ShareDialogViewModel.application.packageManager).toString()
            val drawable = resolveInfo.loadIcon(this@ShareDialogViewModel.application.packageManager)
            this.launch(Dispatchers.Main) {
                // Each item copies the intent and pins it to one activity, so a click opens that
                // app with no chooser.
                this@ShareDialogViewModel._shareItems.add(
                    DialogItem(
                        name = title,
                        drawable = drawable!!,
                        intent = Intent(intent).setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)
                    )
                )
            }
        }
    }

}
