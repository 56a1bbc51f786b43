/*
 * Packs one text file with SevenZipManager and reads the result back with Commons Compress. It
 * checks that the single entry is named by the bare file name, without folders, and holds the
 * original text.
 */
package app.mivito.old

import java.io.File
import org.apache.commons.compress.archivers.sevenz.SevenZFile
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SevenZipManagerTest {
    @get:Rule val tmp = TemporaryFolder()

    @Test fun archiveWritesA7zFile() {
        val a = tmp.newFile("a.txt").apply { writeText("alpha") }
        val out = File(tmp.root, "a.7z")
        SevenZipManager().archive(arrayOf(a.path), out.path)
        // The builder opens the archive, `use` closes it, and `nextEntry` returns the first entry.
        SevenZFile.builder().setFile(out).get().use { z ->
            val entry = z.nextEntry
            assertEquals("a.txt", entry.name)
            assertEquals("alpha", z.getInputStream(entry).reader().readText())
        }
    }
}
