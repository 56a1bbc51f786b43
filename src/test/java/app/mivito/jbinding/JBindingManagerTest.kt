/*
 * Runs JBindingManager's compress and extract on 7z, TAR, GZ and BZ2, and checks the other side
 * with 7-Zip-JBinding or Commons Compress. The extract helper collects the error and success
 * callbacks into locals. It fails if neither callback has run by the time JBindingManager.extract
 * returns. The trailing lambda passed to compress is called during packing, and one test uses it
 * to sample open file descriptors.
 */
package app.mivito.jbinding

import android.app.Application
import app.mivito.PassDialogEvents
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile
import net.sf.sevenzipjbinding.SevenZip
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream
import org.apache.commons.compress.archivers.sevenz.SevenZMethod
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream
import org.apache.commons.compress.compressors.CompressorStreamFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** 7z, TAR, GZ and BZ2 through JBindingManager as ArchiveManager hands them on, checked with the libraries. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JBindingManagerTest {
    @get:Rule val tmp = TemporaryFolder()

    /** A folder "docs" holding a.txt and sub/b.txt, as a user would select it. */
    private fun docs(): File = tmp.newFolder("docs").also {
        File(it, "a.txt").writeText("alpha")
        File(it, "sub").mkdir(); File(it, "sub/b.txt").writeText("beta")
    }

    /**
     * Returns the reported error text, or null when extraction succeeded. With the default null
     * password callback, no password can be supplied.
     */
    private fun extract(archive: File, out: File, password: ((PassDialogEvents, Boolean) -> Unit)? = null): String? {
        var error: String? = null
        var done = false
        JBindingManager.extract(archive.path, null, out.path, requestPassword = password, progress = {},
            onError = { error = it }, finishSuccess = { done = true })
        assertTrue(archive.name, done || error != null)
        return error
    }

    @Test
    fun sevenZipWithPasswordIsAskedForItAndExtracts() {
        val out = File(tmp.root, "docs.7z")
        // The arguments 5 and "pw7" are passed along with the folder. "pw7" is the password that
        // extractSlow needs below. Entries keep the folder name as prefix, as in docs/sub/b.txt.
        JBindingManager.compress(arrayOf(docs().path), out.path, 5, "pw7") {}
        // The archive is read back with the library directly first, so a failure at this point
        // points at compress rather than extract.
        val item = SevenZip.openInArchive(null, RandomAccessFileInStream(RandomAccessFile(out, "r")))
            .simpleInterface.archiveItems.single { it.path == "docs/sub/b.txt" }
        // extractSlow hands each chunk to the lambda, which writes it out and returns the byte
        // count it consumed.
        assertEquals("beta", ByteArrayOutputStream().also { o -> item.extractSlow({ o.write(it); it.size }, "pw7") }.toString())
        val asked = mutableListOf<Boolean>()
        val into = File(tmp.root, "x")
        // The callback receives the events object and whether the previous try was wrong. It
        // answers "wrong" the first time and "pw7" after that.
        assertEquals(null, extract(out, into) { events, incorrect ->
            asked += incorrect
            events.onPassConfirmed(if (asked.size == 1) "wrong" else "pw7")
        })
        // The password must be asked for exactly twice: first with incorrect false, then with true
        // after the wrong password. A third request would also fail this check.
        assertEquals(listOf(false, true), asked)
        assertEquals("beta", File(into, "docs/sub/b.txt").readText())
    }

    @Test
    fun tarGzBz2AreWrittenAndReadByCommonsCompress() {
        val src = docs()
        val tar = File(tmp.root, "docs.tar")
        JBindingManager.compress(arrayOf(src.path), tar.path) {}
        // Entry names carry the source folder as prefix.
        val names = TarArchiveInputStream(tar.inputStream()).use { t -> generateSequence { t.nextEntry }.map { it.name }.toList() }
        assertTrue(names.contains("docs/sub/b.txt"))
        for (ext in listOf("gz", "bz2")) {
            val out = File(tmp.root, "a.txt.$ext")
            // A single file written to a .gz or .bz2 path is compressed as that stream format.
            // CompressorStreamFactory detects the format from the header, which needs the mark and
            // reset support that `buffered` gives.
            JBindingManager.compress(arrayOf(File(src, "a.txt").path), out.path) {}
            val text = CompressorStreamFactory().createCompressorInputStream(out.inputStream().buffered()).reader().readText()
            assertEquals(ext, "alpha", text)
        }
    }

    @Test
    fun eachFileIsClosedOnceItIsPacked() {
        val src = tmp.newFolder("many").apply { repeat(50) { File(this, "f$it.txt").writeText("x".repeat(it)) } }
        var mostOpen = 0
        JBindingManager.compress(arrayOf(src.path), File(tmp.root, "many.7z").path) {
            // Counts this process's open descriptors whose targets resolve into the source folder.
            // /proc/self/fd exists only on Linux hosts. Links that cannot be resolved count as not
            // open.
            val open = File("/proc/self/fd").listFiles()!!.count { runCatching { it.canonicalPath.startsWith(src.canonicalPath) }.getOrDefault(false) }
            mostOpen = maxOf(mostOpen, open)
        }
        // No more than one source file may be open at any sampled moment while packing 50 files.
        assertTrue("$mostOpen inputs open at once", mostOpen <= 1)
    }

    @Test
    fun sevenZipAndTarMadeByCommonsCompressExtract() {
        // docs() creates both files, but only b.txt is packed into these archives.
        val b = File(docs(), "sub/b.txt")
        val sevenZ = File(tmp.root, "s.7z")
        SevenZOutputFile(sevenZ).use { z ->
            z.setContentCompression(SevenZMethod.DEFLATE)
            z.putArchiveEntry(z.createArchiveEntry(b, "docs/sub/b.txt")); z.write(b.readBytes()); z.closeArchiveEntry()
        }
        val tar = File(tmp.root, "t.tar")
        TarArchiveOutputStream(tar.outputStream()).use { t ->
            t.putArchiveEntry(t.createArchiveEntry(b, "docs/sub/b.txt")); t.write(b.readBytes()); t.closeArchiveEntry()
        }
        for (f in listOf(sevenZ, tar)) {
            val into = File(tmp.root, "out-" + f.name)
            assertEquals(f.name, null, extract(f, into))
            assertEquals(f.name, "beta", File(into, "docs/sub/b.txt").readText())
        }
    }

    @Test
    fun notAnArchiveGivesAnError() {
        // The file has a .7z name but text content. Extraction must report an error through
        // onError.
        val fake = File(tmp.root, "fake.7z").apply { writeText("not an archive") }
        assertNotNull(extract(fake, File(tmp.root, "n")))
    }
}
