/*
 * Holds one navigation request: a route string plus a back-stack-clearing flag.
 */
package app.ui.navigation

data class NavigationEvent(
    val destination: String,
    val clearBackStack: Boolean = false
)
