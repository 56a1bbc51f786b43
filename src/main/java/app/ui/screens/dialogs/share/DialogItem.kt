package app.ui.screens.dialogs.share

import android.content.Intent
import android.graphics.drawable.Drawable

/**
 * One row in the share list: an activity's label and icon, and the send intent aimed at that activity.
 */
data class DialogItem(
    val name: String,
    val drawable: Drawable,
    val intent: Intent
)
