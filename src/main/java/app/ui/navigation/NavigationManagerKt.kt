/*
 * Adds a back() shortcut that emits the plain "Back" route.
 */
@file:JvmName("NavigationManagerKt")

package app.ui.navigation

fun NavigationManager.back() {
    navigateTo(NavDestination.Back.createRoute())
}
