/*
 * Shows a bottom sheet for picking how to extract an archive: a header with the archive name, a
 * divider, and two options. The sheet only renders what it is given and reports choices through
 * the events callback. Tapping an option sends Extract or ChooseDirectory, and system back sends
 * Back, so the caller owning the state decides what happens next.
 */
package com.jallevia.ui.extracting

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.R
import app.ui.components.TextBodyB1
import app.ui.screens.dialogs.file_context_menu.ItemIconText
import app.ui.screens.extracting.ExtractingUIEvent
import app.ui.screens.extracting.ExtractingUIState
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.white12

@Composable
fun ChooseExtractingTypeDialog(
    viewState: ExtractingUIState.ChooseExtractingType,
    events: (ExtractingUIEvent.ChooseExtractingType) -> Unit
) {

    // While this dialog is in composition, system back is taken over and turned into a Back event
    // instead of the default back behaviour.
    BackHandler {
        events(ExtractingUIEvent.ChooseExtractingType.Back)
    }

    val source = remember { MutableInteractionSource() }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The align modifier pins the sheet to the bottom of the full-screen Box, overriding the
        // Box's TopStart alignment; only the top corners are rounded because the bottom edge meets
        // the screen edge.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(
                    color = ArchiverFileManagerTheme.colors.background,
                    shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The header text comes from the view state's archive name, the only field of
            // viewState used here.
            TextBodyB1(
                text = viewState.archiveName,
                modifier = Modifier.padding(horizontal = 21.dp, vertical = 14.dp)
            )

            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = white12,
                thickness = 1.dp
            )

            // The two paddings add up: 16dp all round plus another 16dp on each side, giving 32dp
            // horizontal and 16dp vertical insets.
            Column(
                modifier = Modifier
                    .padding(16.dp)
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                ItemIconText(
                    text = stringResource(R.string.text_un_archive),
                    icon = R.drawable.ic_unarchive_green,
                    onClick = {
                        events(ExtractingUIEvent.ChooseExtractingType.Extract)
                    }
                )

                Spacer(
                    modifier = Modifier.height(12.dp)
                )

                // This option only asks for a target folder; the dialog does not pick or hold one
                // itself.
                ItemIconText(
                    text = stringResource(R.string.text_choose_un_archive_folder),
                    icon = R.drawable.ic_choose_folder_unarchive_green,
                    onClick = {
                        events(ExtractingUIEvent.ChooseExtractingType.ChooseDirectory)
                    }
                )

            }
        }
    }
}
