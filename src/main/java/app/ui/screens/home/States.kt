/*
 * An enum with two values, marking expanded or collapsed.
 */
package app.ui.screens.home

enum class States  {
    EXPANDED,
    COLLAPSED
}
