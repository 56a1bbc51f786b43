/*
 * Sealed hierarchy of categories, each object a Favorites with a fixed display title; some
 * categories nest sub-category objects and expose them through an ordered list.
 */
package app.ui.screens.favorites

sealed class Favorites(open val title: String) {

    object Downloads : Favorites("Downloads")
    object Apks : Favorites("Apks")

    object Media : Favorites("Media") {
        /**
         * Nested objects extend Favorites directly, not Media, so they are cases of the sealed
         * type too.
         */
        object PHOTOS : Favorites("PHOTOS")
        object VIDEOS : Favorites("VIDEOS")
        object AUDIOS : Favorites("AUDIOS")

        val list = listOf(PHOTOS, VIDEOS, AUDIOS)
    }

    object Documents : Favorites("Documents") {
        object All : Favorites("ALL")
        object WORD : Favorites("WORD")
        object EXCEL : Favorites("EXCEL")
        object PDF : Favorites("PDF")
        object PPT : Favorites("PPT")

        val list = listOf(All, WORD, EXCEL, PDF, PPT)
    }

    object Archiver : Favorites("Archiver") {
        /**
         * Shares the title "ALL" with Documents.All but is a distinct object, so they never
         * compare equal.
         */
        object All : Favorites("ALL")
        object ZIP : Favorites("ZIP")
        object RAR : Favorites("RAR")
        /**
         * A Kotlin identifier cannot start with a digit, hence SevenZ.
         */
        object SevenZ : Favorites("7Z")
        object TAR : Favorites("TAR")

        val list = listOf(All, ZIP, RAR, SevenZ, TAR)
    }

    object Recent : Favorites("Recent Files")

    object History : Favorites("History") {
        object EXTRACT : Favorites("EXTRACT")
        object COMPRESS : Favorites("COMPRESS")

        /**
         * Puts COMPRESS before EXTRACT, unlike declaration order.
         */
        val list = listOf(COMPRESS, EXTRACT)
    }
}
