/*
 * Renders a stateless password prompt for an archive being extracted: the archive name, a password
 * field with a visibility toggle, an error caption, a remember checkbox with a minutes field, and
 * cancel and apply icons. Each user action becomes an InputPasswordEvent passed to the events
 * callback. What is shown comes from the InputPassword view state, except the minutes text, which
 * the screen keeps itself.
 */
package app.ui.screens.extract_worker.screens

import android.text.TextUtils
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.R
import app.ui.components.CustomPlaceholderTextField
import app.ui.components.ImageVector
import app.ui.components.TextBodyB1
import app.ui.components.TextCaptionC1
import app.ui.components.TextTitleT2Medium
import app.ui.screens.extracting.InputPassword
import app.ui.screens.extracting.InputPasswordEvent
import app.ui.screens.settings.appearance.CheckBoxItem
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.bodyB1
import app.ui.theme.errorColor
import app.ui.theme.outlinedBorderColorGreen
import androidx.compose.ui.res.stringResource

@Composable
fun InputPasswordScreen(
    viewState: InputPassword,
    events: (InputPasswordEvent) -> Unit,
) {
    // One interaction source is shared by both bottom icons. With indication set to null, their
    // taps draw no ripple.
    val source = remember { MutableInteractionSource() }
    // imePadding comes after the inner padding, so the column shrinks above the keyboard and the
    // bottom action row stays visible.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxSize()
            .background(ArchiverFileManagerTheme.colors.background)
            .padding(16.dp)
            .imePadding(),
    ) {
        TextTitleT2Medium(text = stringResource(R.string.text_enter_password))
        Spacer(Modifier.height(12.dp))
        TextBodyB1(text = stringResource(R.string.text_enter_password_description))
        Spacer(Modifier.height(12.dp))
        TextBodyB1(text = viewState.archiveName)
        Spacer(Modifier.height(12.dp))
        // Each callback is remembered with events as its key, so a new lambda is built only when
        // the events callback itself changes, not on every recomposition.
        CustomPlaceholderTextField(
            modifier = Modifier,
            value = viewState.password,
            onValueChange = remember(events) {
                { it: String -> events(InputPasswordEvent.PasswordChanged(it)) }
            },
            isHidden = viewState.hidePassword,
            isHiddenChanged = remember(events) {
                { it: Boolean -> events(InputPasswordEvent.HidePasswordChanged(it)) }
            },
            trailingIcon = {
                ImageVector(
                    id = if (viewState.hidePassword) R.drawable.ic_password_eye else R.drawable.ic_password_eye_cross,
                    size = 24.dp,
                )
            },
            borderColor = if (viewState.isError) errorColor else outlinedBorderColorGreen,
            placeholder = "",
        )
        // The caption appears only when isError is true; in that same case the field border above
        // switches to errorColor.
        if (viewState.isError) {
            Spacer(Modifier.height(4.dp))
            TextCaptionC1(text = stringResource(R.string.text_incorrect_password), color = errorColor)
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.fillMaxWidth(),
        ) {
            // The checkbox has an empty label; the caption placed beside it in the row acts as its
            // text.
            CheckBoxItem(
                text = "",
                selected = viewState.remember,
                modifier = Modifier,
                selectionChanged = remember(events) {
                    { it: Boolean -> events(InputPasswordEvent.RememberChanged(it)) }
                },
            )
            TextCaptionC1(text = stringResource(R.string.text_remember_for))
            // Remembered without a key, this text is read from rememberTime only on first
            // composition. Later changes to viewState.rememberTime do not reach the field, and the
            // field keeps whatever the user types.
            val textValue = remember { mutableStateOf(viewState.rememberTime.toString()) }
            val onValueChanged = remember(events) {
                { value: String ->
                    textValue.value = value
                    // Only whole minutes that fit in an Int are reported
                    if (value.isNotEmpty() && TextUtils.isDigitsOnly(value)) {
                        // For example, typing "90" sends RememberTimeChanged(90). An empty field,
                        // or "9999999999", still updates the text but sends nothing, because the
                        // check fails or toIntOrNull returns null on overflow.
                        value.toIntOrNull()?.let { events(InputPasswordEvent.RememberTimeChanged(it)) }
                    }
                }
            }
            Spacer(Modifier.width(10.dp))
            // The Number keyboard type is only a hint to the keyboard; pasted text still passes
            // through the digit check in onValueChanged.
            BasicTextField(
                value = textValue.value,
                onValueChange = onValueChanged,
                textStyle = bodyB1.copy(color = ArchiverFileManagerTheme.colors.textPrimary),
                modifier = Modifier
                    .height(20.dp)
                    .width(60.dp),
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number),
            )
            Spacer(Modifier.width(10.dp))
            TextCaptionC1(text = stringResource(R.string.text_minut))
        }
        // The weighted spacer takes all leftover height, which pushes the action row to the bottom
        // of the screen.
        Spacer(Modifier.weight(1f))
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier.padding(16.dp),
        ) {
            // The close icon sends Cancel; deciding what happens next is left to whoever handles
            // the events.
            ImageVector(
                id = R.drawable.ic_close,
                size = 24.dp,
                modifier = Modifier.clickable(
                    interactionSource = source,
                    indication = null,
                    onClick = remember(events) { { events(InputPasswordEvent.Cancel) } },
                )
            )
            Spacer(Modifier.weight(1f))
            // The weighted spacer before this icon pushes it to the right edge. Tapping it sends
            // Apply, which carries no data; the handler works from the state it has already built
            // from earlier events.
            ImageVector(
                id = R.drawable.ic_check,
                size = 32.dp,
                modifier = Modifier.clickable(
                    interactionSource = source,
                    indication = null,
                    onClick = remember(events) { { events(InputPasswordEvent.Apply) } },
                )
            )
        }
    }
}
