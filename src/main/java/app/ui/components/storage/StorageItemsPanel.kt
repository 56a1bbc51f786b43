/*
 * Shows storage folders as a non-selectable list and listens for media mount and unmount
 * broadcasts while it stays composed. The receiver is registered in a DisposableEffect keyed on
 * the context, so it is unregistered when the panel leaves composition or when the context
 * changes. The same callback also serves as the list's swipeRefresh.
 */
package app.ui.components.storage

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import app.ui.screens.home.StorageItemData
import app.utils.FilterViewAs

/**
 * Plain list of folders to pick from; onExternalDrivesChange runs when a drive is mounted or removed.
 */
@Composable
fun StorageItemsPanel(
    storageItems: List<StorageItemData>?,
    modifier: Modifier = Modifier,
    onExternalDrivesChange: () -> Unit,
    onItemClick: (StorageItemData) -> Unit,
) {
    val context = LocalContext.current
    // rememberUpdatedState lets the long-lived receiver call the latest callback without
    // registering again when the caller passes a new lambda.
    val onChange = rememberUpdatedState(onExternalDrivesChange)
    DisposableEffect(context) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(c: Context?, intent: Intent?) = onChange.value()
        }
        val filter = IntentFilter(Intent.ACTION_MEDIA_MOUNTED).apply {
            addAction(Intent.ACTION_MEDIA_UNMOUNTED)
            // Media broadcasts carry a file: data URI, and a filter without a data scheme would
            // not match them.
            addDataScheme("file")
        }
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
        onDispose { context.unregisterReceiver(receiver) }
    }
    StorageItemsView(modifier, storageItems, FilterViewAs.List, false, onExternalDrivesChange, onItemClick = onItemClick)
}
