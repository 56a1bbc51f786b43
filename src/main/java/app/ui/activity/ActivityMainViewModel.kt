/*
 * Turns a view intent into a navigation. The intent's content URI is copied into the app cache
 * dir, and the copy's path goes either to the archive preview screen or to the home screen.
 * initWithStartIntent runs this once on the IO dispatcher through getOnAppOpenAction, which calls
 * copyFileFromUriToCache. That method asks getTempPath for a cache path, built from the display
 * name or else from a MIME-based fallback, then streams the content into it. onCleared drops the
 * application reference, and after that initWithStartIntent does nothing.
 */
package app.ui.activity

import android.app.Application
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import android.webkit.MimeTypeMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.extension.isArchiveFile
import app.ui.navigation.NavDestination
import app.ui.navigation.NavigationManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActivityMainViewModel @Inject constructor(
    private val navigationManager: NavigationManager,
    private var application: Application? = null
) : ViewModel() {
    /**
     * Set as soon as the coroutine is launched, not when it ends, so a second call during a slow
     * copy does not start another copy.
     */
    private var inited = false

    fun initWithStartIntent(intent: Intent) {
        if (!inited && application != null) {
            viewModelScope.launch(Dispatchers.IO) {
                Log.e("initWithStartIntent", "application $application")
                Log.e("initWithStartIntent", "intent $intent")
                Log.e("initWithStartIntent", "intent.data ${intent.data}")
                Log.e("initWithStartIntent", "navigationManager $navigationManager")
                // A null action comes from a non-view intent, an intent without data or a failed
                // copy, and leads to no navigation.
                val action = getOnAppOpenAction(application!!, intent)
                Log.e("initWithStartIntent", "onAppOpenAction $action")
                // getOnAppOpenAction fills only one of the two paths, so at most one of these
                // navigations happens.
                action?.openArchivePath?.let { openArchive(it) }
                action?.showPath?.let { navigateToFile(it) }
            }
            inited = true
        }
    }

    fun navigateToFile(path: String) {
        navigationManager.navigateTo(
            NavDestination.HomeScreen.createRoute(
                path
            )
        )
    }

    fun openArchive(
        path: String
    ) {
        NavDestination.ArchivePreviewScreen.apply {
            createRoute(path).let { route ->
                navigationManager.navigateTo(
                    route
                )
                Log.e("initWithStartIntent", "openArchive route $route")
            }
        }
    }

    fun getOnAppOpenAction(context: Context, intent: Intent): OnAppOpenAction? {
        if (intent.action == Intent.ACTION_VIEW) {
            val fileUri = intent.data ?: return null
            val file = copyFileFromUriToCache(context, fileUri)
            return if (file?.exists() == true) {
                // The route is chosen from the cached copy's path, whose name comes from the
                // display name or the fallback extension.
                if (file.path.isArchiveFile()) {
                    OnAppOpenAction(openArchivePath = file.path)
                } else {
                    OnAppOpenAction(showPath = file.absolutePath)
                }
            } else null
        }

        return null
    }

    fun copyFileFromUriToCache(context: Context, uri: Uri): File? {
        // Without a usable path nothing is copied.
        val tempFilePath = getTempPath(context, uri) ?: return null
        val tempFile = File(tempFilePath)

        // This cursor is only moved to its first row and closed. A null query result returns null,
        // while a thrown query leaves it null and the copy still goes ahead.
        val cursor: Cursor? = try {
            context.contentResolver.query(uri, null, null, null, null) ?: return null
        } catch (e: Exception) {
            null
        }

        // If no stream can be opened, the copy is skipped and no file is returned.
        cursor.use {
            it?.moveToFirst()
            // A stream that cannot be opened leaves the copy out and no file is returned
            val inputStream = try {
                context.contentResolver.openInputStream(uri)
            } catch (e: Exception) {
                null
            } ?: return null
            inputStream.use { input ->
                val outputStream = try {
                    FileOutputStream(tempFile)
                } catch (e: Exception) {
                    null
                } ?: return null
                // An IOException during the copy is printed and no file is returned, though
                // whatever was written stays in the file.
                outputStream.use { output ->
                    try {
                        input.copyTo(output)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        return null
                    }
                }
            }
        }

        // A source with zero bytes still gives an existing, empty file, which getOnAppOpenAction
        // then routes like any other.
        return tempFile
    }

    fun getTempPath(context: Context, uri: Uri): String? {
        return try {
            // A null or empty cursor returns null without the fallback; only a thrown exception
            // reaches the fallback below.
            context.contentResolver.query(uri, null, null, null, null).use { cursor ->
                if (cursor != null && cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                    if (columnIndex >= 0) {
                        val fileName = cursor.getString(columnIndex)
                        // A missing column or a blank name falls through to the fallback path.
                        if (!fileName.isNullOrBlank()) {
                            // Only the last name segment is used, so the file stays inside the cache dir
                            val safePath = File(context.cacheDir, File(fileName).name.trimEnd('.')).path
                            return safePath
                        }
                    }
                    // Fallback: guess extension from MIME and create a unique temp file
                    return generateFallbackPath(context, uri)
                }
                return null
            }
        } catch (e: Exception) {
            Log.e("getTempPath", "Error: ${e.message}", e)
            // Fallback even on exception
            return generateFallbackPath(context, uri)
        }
    }

    private fun generateFallbackPath(context: Context, uri: Uri): String {
        val mime = context.contentResolver.getType(uri)
        // Example: "application/zip" maps to "zip", giving file_<millis>.zip, and a type with no
        // known extension gives ".bin".
        val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime) ?: "bin"
        // Names differ only between calls made in different milliseconds.
        val fallbackFile = File(context.cacheDir, "file_${System.currentTimeMillis()}.$ext")
        return fallbackFile.path
    }

    override fun onCleared() {
        super.onCleared()
        // With the reference gone, later initWithStartIntent calls skip all work.
        application = null
    }
}
