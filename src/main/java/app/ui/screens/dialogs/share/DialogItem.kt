package app.ui.screens.dialogs.share

import android.graphics.drawable.Drawable

/**
 * One row in the share list: an activity's label and icon.
 */
data class DialogItem(
    val name: String,
    val drawable: Drawable
)
