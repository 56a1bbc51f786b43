/*
 * Shows a full-screen dimmed overlay with a card listing a file's name, type, size, last-modified
 * time and MD5 digest. The path-taking FileInfoDialog reads these values from disk in a
 * LaunchedEffect, stores them in nullable state, and draws nothing until that state is set. It
 * then hands the state to the second overload, which lays out the card and two icon buttons. Each
 * caption/value line is drawn by ItemInfo. When opened by path, the copy button's callback only
 * invokes apply, so both buttons behave the same.
 */
package app.ui.screens.dialogs.file_info

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.ui.components.ImageVector
import app.ui.components.TextBodyB1
import app.ui.components.TextTitleT1
import app.ui.components.TextTitleT2Medium
import app.ui.extension.context.calculateMD5
import app.ui.screens.home.bytesToHumanReadableSize
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.opacity32

import java.io.File

import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

@Composable
fun FileInfoDialog(
    path: String,
    apply: () -> Unit
) {
    // Keyed on path, so a new File is built only when the path changes.
    val file = remember(path) { File(path) }
    // Not keyed on path: after a path change, the previous file's info stays on screen until the
    // restarted effect overwrites it.
    val viewState = remember {
        mutableStateOf<FileInfoUIState?>(null)
    }

    // Restarts whenever path changes, recomputing every field from the file on disk.
    LaunchedEffect(path) {
        // For directories, type and MD5 fall back to "" and size to 0.
        val type = if (!file.isDirectory) file.extension else ""
        val size = if (!file.isDirectory) file.length() else 0L
        // A null from calculateMD5 becomes an empty string, so md5 is never null.
        val md5 = if (!file.isDirectory) file.calculateMD5() ?: "" else ""
        val name = file.name
        // File.lastModified returns 0 for a missing file, which shows as the epoch start converted
        // to the device's zone.
        val changed = LocalDateTime.ofInstant(
            Instant.ofEpochMilli(file.lastModified()),
            ZoneId.systemDefault()
        )
        // The else branch gives the same "" that type already holds when there is no extension.
        val t = when {
            file.isDirectory -> "directory"
            type.isNotEmpty() -> type
            else -> ""
        }
        viewState.value = FileInfoUIState(
            name = name,
            type = t,
            size = size,
            lastModified = changed,
            md5 = md5
        )
    }

    // Null until the effect above finishes, so the dialog appears only once all values are read.
    viewState.value?.let {
        FileInfoDialog(
            viewState = it,
            copy = {
                apply.invoke()
            },
            apply = apply
        )
    }
}

@Composable
fun FileInfoDialog(
    viewState: FileInfoUIState,
    copy: () -> Unit,
    apply: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    // Unpadded day, 12-hour clock with an AM/PM marker: day 3 of month 3 at 14:05 renders as
    // "3/03/yyyy | 02:05 PM" with the four-digit year.
    val pattern = "d/MM/yyyy | hh:mm a"
    val formatterChanged = remember {
        DateTimeFormatter.ofPattern(pattern)
    }
    // The box fills the screen and paints the opacity32 scrim behind the card; it has no click
    // handler.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(opacity32),
        contentAlignment = Alignment.TopStart
    ) {
        // Padding before the background leaves a 16dp margin outside the rounded card; padding
        // after it insets the content 16dp inside.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .background(
                    ArchiverFileManagerTheme.colors.background,
                    RoundedCornerShape(20.dp)
                )
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start

        ) {
            TextTitleT1(
                text = stringResource(id = app.R.string.text_file_info)
            )
            Spacer(modifier = Modifier.height(21.dp))
            TextTitleT2Medium(
                text = viewState.name
            )
            Spacer(modifier = Modifier.height(14.dp))
            TextBodyB1(
                stringResource(id = app.R.string.text_common)
            )
            Spacer(modifier = Modifier.height(8.dp))
            ItemInfo(
                caption = stringResource(id = app.R.string.text_type),
                text = viewState.type
            )
            Spacer(modifier = Modifier.height(8.dp))
            ItemInfo(
                caption = stringResource(id = app.R.string.text_size),
                text = " ${bytesToHumanReadableSize(viewState.size.toDouble())}${if (viewState.size > 1024) "(${viewState.size}B)" else ""}"
            )
            Spacer(modifier = Modifier.height(8.dp))
            ItemInfo(
                caption = stringResource(id = app.R.string.text_changed),
                text = viewState.lastModified.format(formatterChanged)
            )
            Spacer(modifier = Modifier.height(8.dp))
            ItemInfo(
                caption = stringResource(id = app.R.string.text_md_5),
                text = viewState.md5
            )
            Spacer(modifier = Modifier.height(18.dp))
            Row(
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Both icons share one interaction source, and indication = null removes the
                // ripple.
                ImageVector(
                    id = app.R.drawable.ic_copy_gray,
                    size = 32.dp,
                    modifier = Modifier.clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        copy.invoke()
                    }
                )
                Spacer(modifier = Modifier.width(width = 32.dp))
                ImageVector(
                    id = app.R.drawable.ic_check,
                    size = 32.dp,
                    modifier = Modifier.clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        apply.invoke()
                    }
                )
            }
        }
    }
}

/**
 * Draws the caption in the primary text colour and the value in the secondary colour, with the
 * value directly after the caption.
 */
@Composable
fun ItemInfo(caption: String, text: String) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        TextBodyB1(
            text = caption,
            color = ArchiverFileManagerTheme.colors.textPrimary,
        )
        TextBodyB1(
            text = text,
            color = ArchiverFileManagerTheme.colors.textSecondary,
        )
    }
}
