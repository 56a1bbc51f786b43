/*
 * Writes the given file paths into a single bzip2-compressed tar archive when the device runs
 * Android O or later, and does nothing on earlier versions. Each path becomes one tar entry named
 * by its base name. File contents are copied through the tar stream into the bzip2 stream and on
 * to the output file, and the use blocks close these in reverse order of opening.
 */
package app.mivito.old

import android.os.Build
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Paths
import javax.inject.Singleton
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream
import org.apache.commons.compress.utils.IOUtils

@Singleton
class BzipTwoManager {

    fun archive(files: Array<String>, archiveFileName: String?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Files.newOutputStream(Paths.get(archiveFileName)).use { fOut ->
                    BZip2CompressorOutputStream(fOut).use { bzOut ->
                        TarArchiveOutputStream(bzOut).use { tOut ->
                            for (i in files) {
                                val input = File(i)
                                val name =
                                    i.substring(i.lastIndexOf("/") + 1)
                                // The entry takes its size and directory flag from the file
                                // itself, so the bytes copied below must match that size.
                                val tarEntry = tOut.createArchiveEntry(
                                    input, name
                                )
                                tOut.putArchiveEntry(tarEntry)
                                // Directories get a header only, and their contents are not added.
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
                // Any IOException ends the loop and is passed on to the caller.
                e.printStackTrace()
                // Nothing deletes the archive file, so a partial one stays on disk.
                throw e
            }
        }
    }

    fun unArchive(archiveFile: String?, targetLocation: String) {
    }

    companion object
}
