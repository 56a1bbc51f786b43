/*
 * Draws a bottom sheet over a dimmed scrim where the user picks how the home file list is shown:
 * list or grid layout, sort key, and sort direction. FilterDialog keeps no selection state of its
 * own. It reads the current choices from the FilterData it is given and reports every tap as a
 * FilterDialogEvent through the events callback. Radio highlights therefore change only after the
 * caller applies an event and recomposes the dialog with new state. Back press, the close icon and
 * the check icon all emit the same Close event, so there is no separate confirm step; each choice
 * was already sent when it was tapped.
 */
package app.ui.screens.home.dialog

import androidx.activity.compose.BackHandler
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.components.ImageVector
import app.ui.components.RadioButtonItem
import app.ui.screens.home.FilterData
import app.ui.screens.home.FilterDialogEvent
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.bodyB1
import app.ui.theme.opacity32
import app.ui.theme.titleMedium
import app.ui.theme.white12
import app.utils.FilterSort
import app.utils.FilterViewAs

/**
 * Renders the sheet for the given state. The caller must handle every FilterDialogEvent, including
 * Close, because nothing in this composable removes the sheet from the screen.
 */
@Composable
fun FilterDialog(
    state: FilterData,
    isSdCardEnabled: Boolean = false,
    events: (FilterDialogEvent) -> Unit,
) {
    // One interaction source, remembered across recompositions, is shared by the scrim and both
    // clickable icons. Because indication is null at each use, none of them draws a press ripple.
    val source = remember { MutableInteractionSource() }

    // While this composable is in the composition, the system back press is consumed here and
    // turned into Close instead of leaving the screen, so the caller decides how the dialog goes
    // away.
    BackHandler {
        events.invoke(FilterDialogEvent.Close)
    }


    // The empty click handler keeps taps on the scrim from reaching the content below.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(
            color = opacity32
        )
        .clickable(
            interactionSource = source, indication = null
        ) { }, contentAlignment = Alignment.TopStart) {

        // The sheet itself is rounded only on its top corners. It is pinned to the bottom of the
        // scrim by align, which overrides the box's TopStart content alignment for this child.
        Column(
            modifier = Modifier
                .background(
                    ArchiverFileManagerTheme.colors.background,
                    RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp
                    )
                )
                .align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(10.dp))
            Row(
                modifier = Modifier, horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Spacer(modifier = Modifier.width(4.dp))
                Text(
                    modifier = Modifier.padding(17.dp), text = "",
                    color = ArchiverFileManagerTheme.colors.textPrimary,
                    style = titleMedium
                )
                // This weighted spacer takes all leftover width in the header row, which pushes
                // the close icon to the right edge after the title.
                Spacer(modifier = Modifier.weight(1f))
                // Tapping the close icon sends the same Close event as a back press. Its clickable
                // comes after size, so only the 24dp icon area responds.
                ImageVector(
                    id = R.drawable.ic_close,
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.Top)
                        .clickable(interactionSource = source, indication = null) {
                            events.invoke(FilterDialogEvent.Close)
                        })
                Spacer(modifier = Modifier.width(5.dp))
            }
            Spacer(modifier = Modifier.width(5.dp))
            // A full-width 1dp line separates the header from the option groups below.
            Divider(
                modifier = Modifier
                    .fillMaxWidth(),
                color = white12,
                thickness = 1.dp,
            )
            Spacer(modifier = Modifier.height(12.dp))
            // This is the section label for the layout choice. Its 16dp leading spacer matches the
            // start inset of the option rows beneath it, so the icon lines up with the first radio
            // button.
            Row(
                modifier = Modifier, horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Spacer(modifier = Modifier.width(16.dp))
                ImageVector(id = R.drawable.ic_6_dots, modifier = Modifier.size(24.dp))
                Spacer(modifier = Modifier.width(12.dp))
                Text(
                    text = stringResource(R.string.text_view_as),
                    color = ArchiverFileManagerTheme.colors.textSecondary,
                    style = bodyB1
                )
            }
            Spacer(modifier = Modifier.height(14.dp))
            Row(
                modifier = Modifier, horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Spacer(modifier = Modifier.width(16.dp))
                // Each pair of options shares the row width equally through weight 1f, after the
                // fixed 16dp start, 20dp gap and 80dp trailing spacers are taken out. For example,
                // on a 360dp-wide row each button gets (360 - 116) / 2 = 122dp. A button is
                // selected only when viewAs equals its own FilterViewAs value.
                RadioButtonItem(
                    stringResource(R.string.text_list_view),
                    modifier = Modifier.weight(1f),
                    isSelected = state.viewAs == FilterViewAs.List,
                    onClick = {
                        events.invoke(FilterDialogEvent.ViewAsChanged(FilterViewAs.List))
                    })
                Spacer(modifier = Modifier.width(20.dp))
                RadioButtonItem(
                    stringResource(R.string.text_grid_view),
                    modifier = Modifier.weight(1f),
                    isSelected = state.viewAs == FilterViewAs.Grid,
                    onClick = {
                        events.invoke(FilterDialogEvent.ViewAsChanged(FilterViewAs.Grid))
                    })
                Spacer(modifier = Modifier.width(80.dp))
            }
            // The two 12dp spacers together leave a 24dp gap before the sort section.
            Spacer(modifier = Modifier.height(12.dp))
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                modifier = Modifier, horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Spacer(modifier = Modifier.width(16.dp))
                ImageVector(id = R.drawable.ic_sort_az, modifier = Modifier.size(24.dp))
                Spacer(modifier = Modifier.width(12.dp))
                androidx.compose.material.Text(
                    text = stringResource(R.string.text_sort_by),
                    color = ArchiverFileManagerTheme.colors.textSecondary,
                    style = bodyB1
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            // The sort key spans two rows of two buttons each. A button is selected only when
            // sortBy equals its own FilterSort value, so at most one of the four shows as
            // selected. Tapping a button sends SortTypeChanged with that value, even if it is
            // already the current one.
            Row(
                modifier = Modifier, horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Spacer(modifier = Modifier.width(16.dp))
                RadioButtonItem(
                    stringResource(R.string.text_by_name),
                    modifier = Modifier.weight(1f),
                    isSelected = state.sortBy == FilterSort.Name,
                    onClick = {
                        events.invoke(FilterDialogEvent.SortTypeChanged(FilterSort.Name))
                    })
                Spacer(modifier = Modifier.width(20.dp))
                RadioButtonItem(
                    stringResource(R.string.text_by_date),
                    modifier = Modifier.weight(1f),
                    isSelected = state.sortBy == FilterSort.Date,
                    onClick = {
                        events.invoke(FilterDialogEvent.SortTypeChanged(FilterSort.Date))
                    })
                Spacer(modifier = Modifier.width(80.dp))
            }
            Spacer(modifier = Modifier.height(12.dp))
            Row(
                modifier = Modifier, horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Spacer(modifier = Modifier.width(16.dp))
                // This second sort row uses the same spacers and weights as the first, so the Type
                // and Size buttons sit directly under Name and Date.
                RadioButtonItem(
                    stringResource(R.string.text_vy_type),
                    modifier = Modifier.weight(1f),
                    isSelected = state.sortBy == FilterSort.Type,
                    onClick = {
                        events.invoke(FilterDialogEvent.SortTypeChanged(FilterSort.Type))
                    })
                Spacer(modifier = Modifier.width(20.dp))

                RadioButtonItem(
                    stringResource(R.string.text_by_size),
                    modifier = Modifier.weight(1f),
                    isSelected = state.sortBy == FilterSort.Size,
                    onClick = {
                        events.invoke(FilterDialogEvent.SortTypeChanged(FilterSort.Size))
                    })
                Spacer(modifier = Modifier.width(80.dp))
            }
            // This 24dp gap before the order section is twice the 12dp spacing used between rows
            // inside a section.
            Spacer(modifier = Modifier.height(24.dp))
            Row(
                modifier = Modifier, horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Spacer(modifier = Modifier.width(16.dp))
                ImageVector(id = R.drawable.ic_6_dots, modifier = Modifier.size(24.dp))
                Spacer(modifier = Modifier.width(12.dp))
                androidx.compose.material.Text(
                    text = stringResource(R.string.text_order),
                    color = ArchiverFileManagerTheme.colors.textSecondary,
                    style = bodyB1
                )
            }
            Spacer(modifier = Modifier.height(14.dp))
            // Direction is a single Boolean. Ascending is drawn selected when isDescending is
            // false, and Descending when it is true, so exactly one of the two is always
            // highlighted. Each button sends SortOrderChanged with the value it stands for, false
            // for ascending and true for descending.
            Row(
                modifier = Modifier, horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Spacer(modifier = Modifier.width(16.dp))
                RadioButtonItem(
                    stringResource(R.string.text_ascending),
                    modifier = Modifier.weight(1f),
                    isSelected = !state.isDescending,
                    onClick = {
                        events.invoke(FilterDialogEvent.SortOrderChanged(false))
                    })
                Spacer(modifier = Modifier.width(20.dp))
                RadioButtonItem(
                    stringResource(R.string.text_descending),
                    modifier = Modifier.weight(1f),
                    isSelected = state.isDescending,
                    onClick = {
                        events.invoke(FilterDialogEvent.SortOrderChanged(true))
                    })
                Spacer(modifier = Modifier.width(80.dp))
            }
            // The check icon is aligned to the sheet's right edge. Padding is applied before size
            // and clickable, so the tappable area is the 32dp icon itself, not the padded box
            // around it. Tapping it only sends Close, the same event as back press and the close
            // icon.
            ImageVector(
                id = R.drawable.ic_check,
                modifier = Modifier
                    .align(Alignment.End)
                    .padding(top = 21.dp, end = 16.dp, bottom = 11.dp)
                    .size(32.dp)
                    .clickable(interactionSource = source, indication = null) {
                        events.invoke(FilterDialogEvent.Close)
                    })
        }
    }
}
