/*
 * Relays drive routes and paths as fire-and-forget events over two hot shared flows that UI code
 * collects.
 */
package app.ui.screens.home

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

import timber.log.Timber

class DriveManager {
    /**
     * With no replay, a route emitted while nothing collects is dropped; the one-slot buffer lets
     * tryEmit succeed while a collector lags.
     */
    private val _drive = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val drive: SharedFlow<String> = _drive.asSharedFlow()

    private val _path = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val path: SharedFlow<String> = _path.asSharedFlow()

    fun openDrive(route:String){
        _drive.tryEmit(route)
    }

    fun openPath(path:String){
        Timber.d("openPath $path")
        _path.tryEmit(path)
    }
}
