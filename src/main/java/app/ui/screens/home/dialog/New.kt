/*
 * Provides the home screen's add-folder button and the dialog that creates a new folder.
 * AddItemDialog fills the screen and pins PlusButton to the bottom-end corner, passing its click
 * to newFolderClick. CreateFolderDialog picks an unused default name under path, keeps the edited
 * name in remembered state, then calls createDirectory and onFinish on apply; cancel only calls
 * onFinish.
 */
package app.ui.screens.home.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.R
import app.ui.components.ImageVector
import app.ui.extension.context.createDirectory
import app.ui.screens.dialogs.rename.RenameFileDialog
import app.ui.screens.dialogs.rename.RenameFileDialogUIState
import app.ui.theme.green

import java.io.File

import timber.log.Timber

@Composable
fun AddItemDialog(modifier: Modifier = Modifier, newFolderClick: () -> Unit) {

    Box(modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        PlusButton(
            Modifier
                .align(Alignment.BottomEnd)
                .padding(horizontal = 24.dp, vertical = 36.dp)
        ) {
            newFolderClick()
        }

    }
}


@Composable
fun PlusButton(modifier: Modifier = Modifier, onclick: () -> Unit) {
    // The remembered source is passed with a null indication, so a click on the button draws no
    // ripple.
    val source = remember {
        MutableInteractionSource()
    }
    // A 48dp green circle holding a plus icon and a folder icon side by side.
    Row(
        modifier = modifier
            .size(48.dp)
            .background(green, CircleShape)
            .clickable(source, null, onClick = { onclick() }),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(Modifier.width(2.dp))
        ImageVector(id = R.drawable.ic_plus, size = 20.dp)
        Spacer(Modifier.width(2.dp))
        ImageVector(id = com.simplemobiletools.commons.R.drawable.ic_folder_vector, size = 18.dp)
    }

}


@Composable
fun CreateFolderDialog(path: String, onFinish: () -> Unit) {
    Timber.d("CreateFolderDialog path:$path")
    val name = stringResource(R.string.create_folder_default_text)
    var file = File("$path/$name")
    // Counts the numeric suffix; if the default name and its "(1)" form both exist, the loop stops
    // at the "(2)" form.
    var i = 0
    // Append "(1)", "(2)", ... until the folder name is free
    while (file.exists()) file = File("$path/$name${"(${++i})"}")

    // remember keeps the first computed name only as the starting value, so recompositions don't
    // reset what the user typed.
    val dialogUIState = remember {
        mutableStateOf(RenameFileDialogUIState(name = file.name, path = path))
    }
    // apply reads the current edited name, so the created folder uses whatever the user typed.
    RenameFileDialog(
        title = stringResource(id = R.string.text_create_folder),
        viewState = dialogUIState.value,
        onValueChange = {
            dialogUIState.value = dialogUIState.value.copy(name = it)
        },

        apply = {
            createDirectory("$path/${dialogUIState.value.name}")
            onFinish()
        },
        cancel = onFinish
    )

}
