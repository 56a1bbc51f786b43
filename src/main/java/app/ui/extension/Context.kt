package app.ui.extension

import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import timber.log.Timber
import java.io.File

// Opens the file in another app through the FileProvider declared in the manifest.
fun Context.tryOpenPathIntent(path: String, isNewTask: Boolean) {
    val file = File(path)
    val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
    val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "*/*"
    val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, mime).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    if (isNewTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        Timber.e(e)
    }
}

// File path behind a file:// or MediaStore content:// URI; null when the provider gives none.
fun getPath(context: Context, uri: Uri): String? = when (uri.scheme) {
    ContentResolver.SCHEME_FILE -> uri.path
    ContentResolver.SCHEME_CONTENT -> context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)
        ?.use { c -> if (c.moveToFirst()) c.getString(0) else null }
    else -> null
}
