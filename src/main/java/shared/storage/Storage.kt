package shared.storage

import android.content.Context
import android.media.MediaScannerConnection
import java.io.File

object Storage {
    var onLog: ((tag: String, msg: String) -> Unit)? = null
    var onExceptionAction: ((Exception) -> Unit)? = null

    /** Lets the media store index a file written outside it, so galleries and players see it. */
    fun scanFile(context: Context, file: File) {
        MediaScannerConnection.scanFile(context, arrayOf(file.absolutePath), null) { path, uri ->
            onLog?.invoke("Storage", "scanned $path -> $uri")
        }
    }
}
