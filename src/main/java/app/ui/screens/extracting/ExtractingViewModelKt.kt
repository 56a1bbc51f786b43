/*
 * Declares an empty class that is marked stable for Compose and holds no state or behaviour.
 */
package app.ui.screens.extracting

import androidx.compose.runtime.Stable

@Stable
class ExtractingViewModelKt {
}
