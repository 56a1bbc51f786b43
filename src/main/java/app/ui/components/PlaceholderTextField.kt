/*
 * Draws a bordered single-line text input with a placeholder that shows only while the value is
 * empty, optional masking, and an optional tappable trailing icon. The String overload wraps its
 * placeholder text in a themed Text and hands off to the slot overload, which does all the
 * drawing. State is hoisted: the caller owns value and isHidden and must pass back what
 * onValueChange and isHiddenChanged report, or the field never changes.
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
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.bodyB1
import app.ui.theme.lightGray

/**
 * Always passes a non-null placeholder lambda, so with the default empty string an empty Text is
 * still composed.
 */
@Composable
fun CustomTextField(
    value: String,
    onValueChange: (String) -> Unit,
    isHidden: Boolean = false,
    isHiddenChanged: ((Boolean) -> Unit)? = null,
    modifier: Modifier = Modifier,
    trailingIcon: @Composable (() -> Unit)? = null,
    placeholder: String = ""
) {
    CustomTextField(
        value = value,
        onValueChange = onValueChange,
        isHidden = isHidden,
        isHiddenChanged = isHiddenChanged,
        modifier = modifier,
        trailingIcon = trailingIcon,
        placeholder = {
            Text(
                placeholder,
                color = ArchiverFileManagerTheme.colors.textSecondary,
                style = bodyB1
            )
        }
    )
}

@Composable
fun CustomTextField(
    value: String,
    onValueChange: (String) -> Unit,
    isHidden: Boolean = false,
    isHiddenChanged: ((Boolean) -> Unit)? = null,
    modifier: Modifier = Modifier,
    trailingIcon: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null
) {
    val isFocused = remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }

    // The border is applied before padding, so the 12dp inset sits inside the rounded outline.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .border(2.dp, lightGray, RoundedCornerShape(12.dp))
            .padding(12.dp)
    ) {
        // The placeholder is drawn under the text field in the same Box and disappears on the
        // first character, for example when value becomes "a".
        if (value.isEmpty()) {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 2.dp)
            ) {
                placeholder?.invoke()
            }
        }

        // Placed after the placeholder so it draws on top of it. PasswordVisualTransformation
        // masks only what is shown, so onValueChange still receives the plain text.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .onFocusChanged { isFocused.value = it.isFocused },
            textStyle = bodyB1.copy(
                color = ArchiverFileManagerTheme.colors.textSecondary
            ),
            singleLine = true,
            visualTransformation = if (isHidden) PasswordVisualTransformation() else VisualTransformation.None,
        )

        // With a null isHiddenChanged, a tap on the icon is a no-op.
        if (trailingIcon != null) {
            // Tapping the icon reports the negated hidden state, as CustomPlaceholderTextField does.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .clickable(interactionSource = interactionSource, indication = null) { isHiddenChanged?.invoke(!isHidden) }
            ) {
                // Because the text field fills the full width, the icon overlaps the field's right
                // end rather than taking space from it.
                trailingIcon()
            }
        }
    }
}
