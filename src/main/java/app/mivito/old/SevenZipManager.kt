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
class SevenZipManager {

    fun archive(files: Array<String>, archiveFileName: String?) {
        // The nio file calls need API 26; older devices get no archive and no error.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Files.newOutputStream(Paths.get(archiveFileName)).use { fOut ->
                    GzipCompressorOutputStream(fOut).use { gzOut ->
                        TarArchiveOutputStream(gzOut).use { tOut ->
                            for (i in files) {
                                val input = File(i)
                                // Example: "/a/b/c.txt" gives "c.txt"; lastIndexOf returns -1
                                // without a slash, so the index becomes 0.
                                val name =
                                    i.substring(i.lastIndexOf("/") + 1)
                                val tarEntry = tOut.createArchiveEntry(
                                    input, name
                                )
                                tOut.putArchiveEntry(tarEntry)
                                // Only regular files get body bytes; directories get a header only
                                // and their children are skipped.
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
                e.printStackTrace()
                throw e
            }
        }
    }

    fun unArchive(archiveFile: String?, targetLocation: String) {
    }

    companion object
}
