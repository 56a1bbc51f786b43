/*
 * Renders a stateless password prompt for an archive, drawing every shown value from the
 * InputPassword view state and reporting each user action as an InputPasswordEvent through the
 * events callback. The password field, the hide toggle and the remember checkbox change on screen
 * only once the caller supplies an updated viewState. The one exception is the remember-time text,
 * which is held in local state so partial input can be typed freely. Cancel and Apply are sent
 * from the two icons at the bottom.
 */
package app.ui.screens.extracting.screens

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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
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

@Composable
fun InputPasswordScreen(
    viewState: InputPassword,
    events: (InputPasswordEvent) -> Unit
) {
    // Both bottom icons share this one interaction source, and because their indication is null,
    // tapping them shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(ArchiverFileManagerTheme.colors.background)
            .padding(16.dp),
    ) {
        TextTitleT2Medium(stringResource(R.string.text_enter_password))
        Spacer(modifier = Modifier.height(12.dp))
        TextBodyB1(stringResource(R.string.text_enter_password_description))
        Spacer(modifier = Modifier.height(12.dp))
        // Shows the archive name so the user can tell which archive the password is for.
        TextBodyB1(viewState.archiveName)
        Spacer(modifier = Modifier.height(12.dp))

        // The isError flag drives both this border color and the incorrect-password caption below
        // the field, so the two always appear together.
        val borderColor = if (viewState.isError) {
            errorColor
        } else {
            outlinedBorderColorGreen
        }

        CustomPlaceholderTextField(
            modifier = Modifier,
            value = viewState.password,
            borderColor = borderColor,
            onValueChange = {
                events(InputPasswordEvent.PasswordChanged(it))
            },
            isHidden = viewState.hidePassword,
            isHiddenChanged = {
                events(InputPasswordEvent.HidePasswordChanged(it))
            },
            trailingIcon = {
                ImageVector(
                    if (viewState.hidePassword) {
                        // The eye icon is shown while the password is hidden and the crossed eye
                        // while it is visible.
                        R.drawable.ic_password_eye
                    } else {
                        R.drawable.ic_password_eye_cross
                    },
                    size = 24.dp
                )
            },
            placeholder = ""
        )
        if (viewState.isError) {
            Spacer(modifier = Modifier.height(4.dp))
            TextCaptionC1(stringResource(R.string.text_incorrect_password), color = errorColor)
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The checkbox gets an empty label because its text is drawn separately by the caption
            // that follows it in the same row.
            CheckBoxItem(
                modifier = Modifier,
                text = "",
                selected = viewState.remember,
                selectionChanged = {
                    events(InputPasswordEvent.RememberChanged(it))
                }
            )
            TextCaptionC1(stringResource(R.string.text_remember_for))

            // The remember call has no keys, so the text is seeded from rememberTime only on first
            // composition, and later changes to viewState.rememberTime do not replace what the
            // field shows.
            var numberForTextField by remember {
                mutableStateOf(viewState.rememberTime.toString())
            }

            Spacer(modifier = Modifier.width(10.dp))
            BasicTextField(
                value = numberForTextField,
                onValueChange = {
                    numberForTextField = it
                    // Only forward values that fit into an Int
                    if (it.isNotEmpty() && TextUtils.isDigitsOnly(it)) {
                        // toIntOrNull returns null on overflow, so text like "9999999999" sends
                        // nothing. Editing "15" down to empty sends 1 and then nothing, which
                        // leaves the last forwarded value of 1 in place while the field shows
                        // blank.
                        it.toIntOrNull()?.let { minutes ->
                            events(InputPasswordEvent.RememberTimeChanged(minutes))
                        }
                    }
                },
                modifier = Modifier
                    .height(20.dp)
                    .width(60.dp),
                textStyle = bodyB1.copy(
                    color = ArchiverFileManagerTheme.colors.textPrimary
                ),
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number
                ),
            )
            Spacer(modifier = Modifier.width(10.dp))
            TextCaptionC1(stringResource(R.string.text_minut))
        }
        // This weighted spacer takes up the leftover height and pushes the action row to the
        // bottom of the screen.
        Spacer(modifier = Modifier.weight(1f))
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            ImageVector(
                id = R.drawable.ic_close,
                size = 24.dp,
                modifier = Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    events(InputPasswordEvent.Cancel)
                }
            )
            // This weighted spacer pushes the check icon to the far end of the row, opposite the
            // close icon.
            Spacer(modifier = Modifier.weight(1f))
            ImageVector(
                id = R.drawable.ic_check,
                size = 32.dp,
                modifier = Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    // Apply carries no data, so its handler has to read the password, remember
                    // flag and minutes from the state built up by the earlier events.
                    events(InputPasswordEvent.Apply)
                }
            )
        }
    }
}
