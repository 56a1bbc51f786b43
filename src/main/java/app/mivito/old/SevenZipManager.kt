/*
 * Stores the given file paths as entries of a 7z archive on Android O and later, and writes
 * nothing on older versions. SevenZOutputFile writes straight to the target file, so no separate
 * compressor stream is stacked on it.
 */
package app.mivito.old

import android.os.Build
import java.io.File
import java.io.IOException
import java.nio.file.Files
import javax.inject.Singleton
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile

@Singleton
class SevenZipManager {

    fun archive(files: Array<String>, archiveFileName: String?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                SevenZOutputFile(File(archiveFileName)).use { sOut ->
                    for (i in files) {
                        val input = File(i)
                        val name =
                            i.substring(i.lastIndexOf("/") + 1)
                        val entry = sOut.createArchiveEntry(input, name)
                        sOut.putArchiveEntry(entry)
                        // Directory entries carry no data; only regular files are streamed in.
                        if (input.isFile) {
                            Files.newInputStream(input.toPath()).use { fileInputStream ->
                                sOut.write(fileInputStream)
                            }
                        }
                        sOut.closeArchiveEntry()
                    }
                    // The 7z header listing all entries is written here, after the entry data.
                    sOut.finish()
                }
            } catch (e: IOException) {
                e.printStackTrace()
                throw e
            }
        }
    }

    fun unArchive(archiveFile: String?, targetLocation: String) {
    }

    companion object
}
