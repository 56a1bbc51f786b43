/*
 * Carries a file path and optional URI path as a Parcelable.
 */
package app.ui.screens.archiving

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FileParameter(
    val path: String = "",
    val uriPath: String? = null
) : Parcelable
