/*
 * Shows the app version as text. A long press switches the text so it also shows the shared
 * library version.
 */
package app.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import shared.SharedApp
import shared.compose.combinedClickableRipple

@Composable
fun VersionNameWithShared(
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle()
) {
    // Nothing sets this back to false, so the longer text stays until this composable leaves
    // composition.
    var state by remember { mutableStateOf(false) }
    // Keyed on state, so the string is rebuilt only when the flag changes.
    val text = remember(state) {
        if (state) {
            "v${SharedApp.appParams.appVersionName} shared v${SharedApp.sharedVersionName}"
        } else {
            "v${SharedApp.appParams.appVersionName}"
        }
    }

    Text(
        text = text,
        modifier = modifier
            .combinedClickableRipple(onLongClick = { state = true }),
        style = textStyle
    )
}
