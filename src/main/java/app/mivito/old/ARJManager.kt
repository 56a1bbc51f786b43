/*
 * Packs the given file paths into one gzip-compressed tar archive, but only when running on
 * Android O or later; on older versions nothing is written. Data runs from each file through the
 * tar stream into the gzip stream and then the output file, and the nested use blocks close them
 * innermost first.
 */
package app.mivito.old

import android.os.Build
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Paths
import javax.inject.Singleton
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream
import org.apache.commons.compress.utils.IOUtils

@Singleton
class ARJManager {
    fun archive(files: Array<String>, archiveFileName: String?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Files.newOutputStream(Paths.get(archiveFileName)).use { fOut ->
                    GzipCompressorOutputStream(fOut).use { gzOut ->
                        TarArchiveOutputStream(gzOut).use { tOut ->
                            for (i in files) {
                                val input = File(i)
                                // Keeps the text after the last slash, so "/sdcard/a.txt" becomes
                                // "a.txt"; with no slash, lastIndexOf gives -1 and the whole path
                                // is kept.
                                val name =
                                    i.substring(i.lastIndexOf("/") + 1)
                                val tarEntry = tOut.createArchiveEntry(
                                    input, name
                                )
                                tOut.putArchiveEntry(tarEntry)
                                if (input.isFile) {
                                    Files.newInputStream(input.toPath()).use { fileInputStream ->
                                        IOUtils.copy(
                                            fileInputStream,
                                            tOut
                                        )
                                    }
                                }
                                tOut.closeArchiveEntry()
                            }
                            tOut.finish()
                        }
                    }
                }
            } catch (e: IOException) {
                // The streams are already closed here, so the half-written archive can be removed
                // before the error is rethrown.
                File(archiveFileName).delete()
                throw e
            }
        }
    }

    fun unArchive(archiveFile: String?, targetLocation: String) {
    }

    companion object
}
