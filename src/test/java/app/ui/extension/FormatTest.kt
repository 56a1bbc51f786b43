/*
 * Checks the file-name predicates against one list of names, each of which should match only
 * specific predicates.
 */
package app.ui.extension

import org.junit.Assert.assertEquals
import org.junit.Test

class FormatTest {
    @Test
    fun namesAreSortedIntoKinds() {
        val names = listOf("a.ZIP", "b.tar.gz", "c.7z.001", "d.apk", "e.pdf", "f.docx", "g.mp3", "h.txt.bak")
        // Matching ignores case: a.ZIP counts as an archive, and so does the double extension
        // b.tar.gz. c.7z.001 counts only as a split archive, and h.txt.bak matches nothing.
        assertEquals(listOf("a.ZIP", "b.tar.gz"), names.filter { it.isArchiveFile() })
        assertEquals(listOf("c.7z.001"), names.filter { isSplitArchiveFile(it) })
        assertEquals(listOf("d.apk"), names.filter { it.isApk })
        // For adding files, only a.ZIP qualifies; b.tar.gz does not.
        assertEquals(listOf("a.ZIP"), names.filter { it.isArchiveFileForAdd() })
        assertEquals(listOf("e.pdf", "f.docx", "g.mp3"), names.filter { isPdf(it) || isDoc(it) || isAudio(it) })
    }
}
