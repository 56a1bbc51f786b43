package app.ui.screens.dialogs.file_context_menu

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.components.ImageVector
import app.ui.components.TextBodyB1

/** A menu row: the icon, then its text; a tap anywhere on the row calls onClick. */
@Composable
fun ItemIconText(text: String, @DrawableRes icon: Int, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ImageVector(id = icon, size = 24.dp)
        Spacer(Modifier.width(16.dp))
        TextBodyB1(text = text)
    }
}
