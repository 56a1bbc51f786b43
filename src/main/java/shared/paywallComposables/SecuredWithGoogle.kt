/*
 * Draws one row: a tinted lock icon, an 8dp gap, then the localized secured-with-Google caption,
 * all centred vertically.
 */
package shared.paywallComposables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import com.seldenex.shared.R

import shared.compose.getSp

/**
 * iconColor defaults to whatever textColor was passed, so one colour argument recolours both icon
 * and text; this works only because textColor is declared before iconColor.
 */
@Composable
fun SecuredWithGoogle(
    modifier: Modifier = Modifier,
    textColor: Color = Color.White,
    iconColor: Color = textColor,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // A null content description marks the lock as decorative, so accessibility services skip
        // it and read only the caption.
        Icon(painterResource(R.drawable.ic_lock), null, Modifier.size(20.dp), tint = iconColor)
        Spacer(Modifier.width(8.dp))
        Box(contentAlignment = Alignment.TopStart) {
            // The font size comes from getSp applied to 17.dp rather than a fixed sp value.
            Text(
                text = stringResource(R.string.secured_with_google),
                style = TextStyle(
                    color = textColor,
                    fontSize = getSp(17.dp),
                ))
        }
    }
}
