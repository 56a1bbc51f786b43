package app.ui.screens.dialogs.file_context_menu

import java.io.File

import timber.log.Timber

fun File.removeFiles() {
    try {
        val file = File(this.path)
        file.deleteRecursively()
        // If the path survives recursive deletion, retry once on its canonical, link-resolved
        // path.
        if (file.exists()){
            file.canonicalFile.delete()
        }
    } catch (e: Exception) {
        Timber.e("removeFiles")
        Timber.e(e)
    }
}
