/*
 * Draws a single-line text field inside a rounded 2dp border, showing a placeholder while the
 * value is empty and an optional trailing icon at the right edge. The text and the hidden flag
 * both come from the caller. Edits and icon taps are reported back through callbacks, so the
 * caller must feed the new values back in. The string-placeholder overload only builds a themed
 * Text and delegates to the composable-placeholder overload.
 */
package app.ui.components

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp

import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.bodyB1
import app.ui.theme.bodyB2
import app.ui.theme.outlinedBorderColor
import app.ui.theme.outlinedBorderColorGreen

/** Text placeholder variant: wraps the string in a [Text] and delegates to the composable-placeholder overload. */
@Composable
fun CustomPlaceholderTextField(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    value: String,
    borderColor: Color = outlinedBorderColorGreen,
    onValueChange: (String) -> Unit,
    isHidden: Boolean = false,
    isHiddenChanged: ((Boolean) -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    placeholder: String = ""
) {
    CustomPlaceholderTextField(
        modifier = modifier,
        enabled = enabled,
        value = value,
        borderColor = borderColor,
        onValueChange = onValueChange,
        isHidden = isHidden,
        isHiddenChanged = isHiddenChanged,
        trailingIcon = trailingIcon,
        placeholder = {
            Text(
                text = placeholder,
                color = ArchiverFileManagerTheme.colors.textPrimary,
                style = bodyB1,
            )
        }
    )
}

/**
 * Composable-placeholder variant that does the actual layout; a null placeholder leaves the empty
 * field blank.
 */
@Composable
fun CustomPlaceholderTextField(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    value: String,
    borderColor: Color = outlinedBorderColorGreen,
    onValueChange: (String) -> Unit,
    isHidden: Boolean = false,
    isHiddenChanged: ((Boolean) -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null
) {
    val isFocused = remember {
        mutableStateOf(false)
    }
    // Remembered so the icon's clickable keeps one interaction source across recompositions; with
    // indication = null, taps show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // A disabled field ignores the caller's borderColor and uses the neutral outline colour.
    val exactBorderColor = if (enabled) borderColor else outlinedBorderColor

    // Border comes before padding in the chain, so the 12dp gap sits inside the rounded border
    // around the field and icon.
    Box(
        modifier = modifier
            .border(
                width = 2.dp,
                color = exactBorderColor,
                shape = RoundedCornerShape(12.dp),
            )
            .padding(12.dp)
    ) {
        // Drawn before the BasicTextField and aligned the same way, so the placeholder sits
        // underneath the input at the same start position.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart),
        ) {
            if (value.isEmpty()) {
                placeholder?.invoke()
            }
        }
        // The field holds no text of its own; each edit is only forwarded, so if the caller does
        // not store the new string and pass it back as value, typing has no visible effect.
        BasicTextField(
            value = value,
            onValueChange = {
                onValueChange.invoke(it)
            },
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterStart)
                .onFocusChanged {
                    isFocused.value = it.isFocused
                },
            enabled = enabled,
            readOnly = false,
            textStyle = bodyB2.copy(
                color = ArchiverFileManagerTheme.colors.textPrimary,
            ),
            singleLine = true,
            visualTransformation =
                if (isHidden) {
                    // Masks only what is drawn; the value passed to onValueChange stays in plain
                    // text.
                    PasswordVisualTransformation()
                } else {
                    VisualTransformation.None
                },
            cursorBrush = SolidColor(ArchiverFileManagerTheme.colors.textPrimary),
        )

        // Tapping the trailing icon toggles the hidden (password) state.
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .clickable(interactionSource = interactionSource, indication = null) {
                    // Sends the negation of the current flag, for example true when isHidden is
                    // false; the mask changes only once the caller passes the new isHidden back,
                    // and a null callback makes the tap do nothing.
                    isHiddenChanged?.invoke(!isHidden)
                }
        ) {
            trailingIcon?.invoke()
        }
    }
}
