package app.ui.screens.archiving

enum class ArchivingType {
    ArchiveWithParams,
    Archive;

    /**
     * Built once at class load; every caller shares this array, so never modify it.
     */
    companion object {
        // Cached copy of all entries
        val values: Array<ArchivingType> = values()
    }
}
