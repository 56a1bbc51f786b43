package app.ui.screens.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R

@Composable
fun PermissionRequestGuidAndroidQ() = PermissionRequestGuidForAndroidQAndLow(openSettings = {}) {}

@Composable
private fun PermissionRequestGuidForAndroidQAndLowContent(
    modifier: Modifier = Modifier,
    openSettings: () -> Unit,
    closeDialog: () -> Unit
) {
    Column(
        modifier = modifier
            .padding(16.dp)
            .fillMaxWidth()
    ) {
        Row(
            modifier = modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.in_window_that_opens),
                color = colorResource(id = R.color.black),
                fontWeight = FontWeight.Bold
            )
            // Weight 1 takes all free width in the Row, which pushes the close icon to the far end
            // after the bold title.
            Spacer(modifier = modifier.weight(1f))
            Image(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = null,
                modifier = modifier.clickable {
                    closeDialog()
                }
            )
        }
        Text(
            text = stringResource(R.string.tap_permissions),
            modifier = modifier.padding(top = 20.dp),
            color = colorResource(id = R.color.black)
        )
        Text(
            text = stringResource(R.string.turn_on_storage),
            color = colorResource(id = R.color.black)
        )
        Button(
            onClick = { openSettings() },
            modifier = Modifier
                .padding(10.dp)
                .fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(colorResource(id = R.color.black)),
            shape = RoundedCornerShape(16.dp),
        ) {
            Text(
                text = stringResource(id = R.string.app_name),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
            )
        }
    }
}

/**
 * Returns the value current at the time of the call, not the State itself.
 */
private fun homeScreenState(state: State<HomeUIState>): HomeUIState = state.value
