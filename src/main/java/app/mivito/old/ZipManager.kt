/*
 * Packs a list of paths into one archive with zip4j, adding them in array order. An IOException is
 * printed and then rethrown, so callers still see the failure, and use closes the archive on both
 * the normal and the failing exit.
 */
package app.mivito.old

import java.io.File
import java.io.IOException
import javax.inject.Singleton
import net.lingala.zip4j.ZipFile

@Singleton
class ZipManager {

    fun zip(files: Array<String>, archiveFileName: String?) {
        try {
            ZipFile(archiveFileName).use { zip ->
                for (i in files) {
                    val input = File(i)
                    // Folders go in with their contents, files as single entries.
                    if (input.isDirectory) zip.addFolder(input) else zip.addFile(input)
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            throw e
        }
    }
}
