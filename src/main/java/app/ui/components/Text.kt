/*
 * Thin wrappers around the Material Text composable, each fixing one typography style from the app
 * theme so call sites choose a style by function name instead of passing a style. Every wrapper
 * forwards text, modifier and color unchanged; only the style, the default color and whether
 * alignment is exposed differ between them.
 */
package app.ui.components

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.bodyB1
import app.ui.theme.bodyB1Medium
import app.ui.theme.bodyB2
import app.ui.theme.button
import app.ui.theme.captionC1
import app.ui.theme.titleT1
import app.ui.theme.titleT2Medium

/**
 * When the caller omits color, the default is read from ArchiverFileManagerTheme.colors at
 * composition, so it follows the current theme colors; callers can override the color but never
 * the titleT1 style.
 */
@Composable
fun TextTitleT1(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = ArchiverFileManagerTheme.colors.textPrimary,
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = titleT1
    )
}

@Composable
fun TextTitleT2Medium(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = ArchiverFileManagerTheme.colors.textPrimary,
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = titleT2Medium
    )
}

@Composable
fun TextBodyB1Medium(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = ArchiverFileManagerTheme.colors.textPrimary,
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = bodyB1Medium
    )
}

/**
 * Only this wrapper exposes textAlign; null is passed straight through to Text, so no alignment is
 * forced unless the caller supplies one.
 */
@Composable
fun TextBodyB1(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = ArchiverFileManagerTheme.colors.textPrimary,
    textAlign: TextAlign? = null,
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = textAlign,
        style = bodyB1
    )
}

/**
 * This wrapper and TextCaptionC1 default to textSecondary, while the others default to
 * textPrimary.
 */
@Composable
fun TextBodyB2(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = ArchiverFileManagerTheme.colors.textSecondary,
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = bodyB2
    )
}

@Composable
fun TextCaptionC1(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = ArchiverFileManagerTheme.colors.textSecondary,
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = captionC1
    )
}

/**
 * This draws only styled text in the button typography, with no click handling or container, so
 * any click behaviour must come from the modifier or an enclosing element.
 */
@Composable
fun TextButton(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = ArchiverFileManagerTheme.colors.textPrimary,
) {
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = button
    )
}
