/*
 * Holds two composable lambdas as object fields, so every call site reuses one instance: a search
 * heading in the secondary text color and a resource-backed action label.
 */
package app.ui.screens.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

import app.R
import app.ui.components.TextTitleT2Medium
import app.ui.theme.ArchiverFileManagerTheme

internal object ComposableSingletonsHomeScreen {

    val searchTitle: @Composable () -> Unit = {
        TextTitleT2Medium("Search", color = ArchiverFileManagerTheme.colors.textSecondary)
    }

    /**
     * The RowScope receiver lets this lambda fill row-scoped action slots, with text and color
     * read from resources.
     */
    val openSettingAction: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.open_setting),
            color = colorResource(id = R.color.custom_snakbar_action)
        )
    }
}
