/*
 * Checks the storage-list comparators: directories before files, then names with case ignored, and
 * sizes smallest first.
 */
package app.file

import app.ui.screens.home.StorageItemData
import org.junit.Assert.assertEquals
import org.junit.Test

class ComparatorsTest {
    /**
     * Each item is exactly one kind: isFile is the negation of dir, and the path is "/" plus the
     * name.
     */
    private fun item(name: String, dir: Boolean = false, size: Long = 0) =
        StorageItemData(name = name, format = "", path = "/$name", isFile = !dir, isDirectory = dir, size = size)

    @Test
    fun directoriesComeFirstThenNamesIgnoringCase() {
        val items = listOf(item("b.txt"), item("Zoo", dir = true), item("apple.zip"), item("music", dir = true))
        val sorted = items.sortedWith(DirectoriesFirstComparator().then(ByNameComparator()))
        // "music" comes before "Zoo" only because case is ignored; by plain character codes, "Z"
        // would sort before "m".
        assertEquals(listOf("music", "Zoo", "apple.zip", "b.txt"), sorted.map { it.name })
    }

    @Test
    fun sizeSortsSmallestFirst() {
        val sorted = listOf(item("a", size = 30), item("b", size = 1), item("c", size = 7)).sortedWith(BySizeComparator())
        assertEquals(listOf("b", "c", "a"), sorted.map { it.name })
    }
}
