/*
 * Pairs a filesystem path with the name shown for it.
 */
package app.ui.screens.home

data class PathItem(
    val path: String,
    val name: String
)
