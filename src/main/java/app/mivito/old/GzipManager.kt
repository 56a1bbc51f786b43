/*
 * Collects the given file paths into one gzip-compressed tar archive, but only on Android O and
 * later; below that the call returns without writing. Output is built by stacking a tar stream on
 * a gzip stream on the file stream from Files.newOutputStream, which creates the file or truncates
 * an existing one. Each path is added as one entry in array order.
 */
package app.mivito.old

import android.os.Build
import java.io.File
import java.io.IOException
import java.io.UncheckedIOException
import java.nio.file.Files
import java.nio.file.Paths
import javax.inject.Singleton
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream
import org.apache.commons.compress.utils.IOUtils

@Singleton
class GzipManager {

    fun archive(files: Array<String>, archiveFileName: String?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Files.newOutputStream(Paths.get(archiveFileName)).use { fOut ->
                    GzipCompressorOutputStream(fOut).use { gzOut ->
                        TarArchiveOutputStream(gzOut).use { tOut ->
                            for (i in files) {
                                val input = File(i)
                                // For example, "/data/x/log.txt" yields the entry name "log.txt".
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
                                // Closing the entry pads its data to the tar record size before
                                // the next header.
                                tOut.closeArchiveEntry()
                            }
                            // Writes the end-of-archive records while the gzip and file streams
                            // are still open.
                            tOut.finish()
                        }
                    }
                }
            } catch (e: IOException) {
                // Failures are printed and rethrown unchecked, so callers can tell a finished
                // archive from a partial one.
                e.printStackTrace()
                // The wrapped exception is unchecked, so a caller catching IOException will not
                // see it.
                throw UncheckedIOException(e)
            }
        }
    }

    fun unArchive(archiveFile: String?, targetLocation: String) {
    }

    companion object
}
