/*
 * Supplies the content for three theme options as RowScope composable lambdas, so each must be
 * placed inside a Row. Every entry centers its children vertically and draws its label in the
 * primary text color with bodyB1; the night and day entries put a 24dp icon before the label,
 * while the default entry shows text only.
 */
package app.ui.screens.settings.theme

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.R
import app.ui.components.ImageVector
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.bodyB1

/**
 * align(Alignment.CenterVertically) comes from RowScope, which keeps the icon and label centered
 * against each other.
 */
internal val themeNightItem: @Composable RowScope.() -> Unit = {
  ImageVector(
    id = R.drawable.ic_moon,
    modifier = Modifier.align(Alignment.CenterVertically).size(24.dp),
  )
  Text(
    text = stringResource(id = R.string.text_night_theme),
    modifier = Modifier.align(Alignment.CenterVertically).padding(vertical = 12.dp),
    color = ArchiverFileManagerTheme.colors.textPrimary,
    style = bodyB1,
  )
}

internal val themeDayItem: @Composable RowScope.() -> Unit = {
  ImageVector(
    id = R.drawable.ic_sun,
    modifier = Modifier.align(Alignment.CenterVertically).size(24.dp),
  )
  Text(
    text = stringResource(id = R.string.text_day_theme),
    modifier = Modifier.align(Alignment.CenterVertically).padding(vertical = 12.dp),
    color = ArchiverFileManagerTheme.colors.textPrimary,
    style = bodyB1,
  )
}

/**
 * Without an icon, the label's 12dp vertical padding alone sets this row's height.
 */
internal val themeDefaultItem: @Composable RowScope.() -> Unit = {
  Text(
    text = stringResource(id = R.string.text_theme_deffault),
    modifier = Modifier.align(Alignment.CenterVertically).padding(vertical = 12.dp),
    color = ArchiverFileManagerTheme.colors.textPrimary,
    style = bodyB1,
  )
}
