/*
 * Extraction choices; values keeps one array instead of a fresh values() copy.
 */
package app.ui.screens.extracting

enum class ExtractingType {
    None,
    Extract,
    ChooseDirectory;

    companion object {
        val values = values()
    }
}
