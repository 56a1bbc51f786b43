/*
 * Renders a search screen with an optional top bar (back icon, query field, clear and settings
 * icons), a horizontally scrolling row of category chips, and a vertically scrolling list of
 * matching storage items. The public SearchScreen collects the view model's state and hands its
 * event handler to a stateless private overload. Every user action is sent back as a SearchUIEvent
 * rather than changing local state, so what is shown always comes from SearchUIState. Each
 * lifecycle resume sends Launch, and the system back key sends the same BackClicked event as the
 * on-screen back icon.
 */
package app.ui.screens.search

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.Lifecycle

import app.R
import app.ui.activity.ActivityMain
import app.ui.components.ImageVector
import app.ui.components.TextButton
import app.ui.components.storage.ListStorageItem
import app.ui.extension.isApk
import app.ui.extension.isArchiveFile
import app.ui.extension.tryOpenPathIntent
import app.ui.screens.home.OnLifecycleEvent
import app.ui.theme.ArchiverFileManagerTheme
import app.ui.theme.bodyB2
import app.ui.theme.iconApkColor
import app.ui.theme.iconArchiveColor
import app.ui.theme.iconDocumentsColor
import app.ui.theme.iconMediaColor

/**
 * Builds a default SearchUIState and an event handler that discards every event, so the layout can
 * render without a view model.
 */
@Composable
private fun SearchScreen() {
    val uiState = SearchUIState()
    SearchScreen(
        uiState = uiState,
        event = {},
    )
}

@Composable
fun SearchScreen(
    viewModel: SearchViewModel = hiltViewModel(),
    showTopBar: Boolean = true
) {
    // collectAsState recomposes on every new state value; remember(viewModel) keeps the same
    // handler reference across recompositions unless the view model instance changes.
    SearchScreen(
        uiState = viewModel.searchUIState.collectAsState().value,
        event = remember(viewModel) { viewModel::handleSearchEvent },
        showTopBar = showTopBar
    )
}

@Composable
private fun SearchScreen(
    uiState: SearchUIState,
    event: (SearchUIEvent) -> Unit,
    showTopBar: Boolean = false
) {
    // Intercepts the system back press while this screen is composed and leaves the decision to
    // the view model, exactly as the back icon does.
    BackHandler() {
        event(SearchUIEvent.BackClicked)
    }
    // Precondition: the screen must be hosted in ActivityMain, since this cast throws for any
    // other context; the activity is used below to open plain files.
    val context = LocalContext.current as ActivityMain
    // One interaction source is shared by the background box and the three top-bar icons, and each
    // pairs it with indication = null, so none of them draws a ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // Only ON_RESUME matters, so Launch is sent on first display and again each time the screen
    // comes back to the foreground.
    OnLifecycleEvent { _, e ->
        when (e) {
            Lifecycle.Event.ON_RESUME -> {
                event(SearchUIEvent.Launch)
            }
            else -> Unit
        }
    }
    // A clickable with an empty handler over the whole screen absorbs taps on empty background so
    // they do nothing.
    Box(Modifier
        .fillMaxSize()
        .background(ArchiverFileManagerTheme.colors.background)
        .clickable (interactionSource = interactionSource, indication = null, onClick = {})
    ){
        Column (
            Modifier
                .background(ArchiverFileManagerTheme.colors.background)
        ) {
            // The public overload shows the bar by default, while the private overload's own
            // default hides it.
            if (showTopBar) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ArchiverFileManagerTheme.colors.backgroundOnSecondary)
                        .padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The tint is applied only when the theme supplies imageColorTint; when it is
                    // null the drawable keeps its own colors, and the clear icon never gets a
                    // tint.
                    ImageVector(
                        id = R.drawable.ic_back,
                        modifier = Modifier
                            .size(24.dp)
                            .clickable (interactionSource = interactionSource, indication = null,
                                onClick = {
                                    event(SearchUIEvent.BackClicked)
                                }),
                        colorFilter = ArchiverFileManagerTheme.colors.imageColorTint?.let {
                            ColorFilter.tint(it)
                        }
                    )

                    Spacer(Modifier.width(32.dp))

                    // weight(1f) gives the field whatever width remains after the icons and
                    // spacers. The text shown is uiState.query, not what was typed, so a keystroke
                    // appears only once the view model returns a state with the new query.
                    PlaceholderTextField(
                        modifier = Modifier.weight(1f),
                        value = uiState.query,
                        onValueChange = {
                            event(SearchUIEvent.QueryChanged(it))
                        },
                        placeholder = {

                        }
                    )

                    ImageVector(
                        id = R.drawable.ic_close2,
                        modifier = Modifier
                            .size(24.dp)
                            .clickable (interactionSource = interactionSource, indication = null,
                                onClick = {
                                    event(SearchUIEvent.ClearQuery)
                                })
                    )

                    Spacer(Modifier.width(12.dp))

                    ImageVector(
                        id = R.drawable.ic_gear,
                        modifier = Modifier
                            .size(24.dp)
                            .clickable (interactionSource = interactionSource, indication = null,
                                onClick = {
                                    event(SearchUIEvent.SettingsClicked)
                                }),
                        colorFilter = ArchiverFileManagerTheme.colors.imageColorTint?.let {
                            ColorFilter.tint(
                                it
                            )
                        }
                    )
                }
            }

            Spacer(Modifier.height(12.dp))

            Row(modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState()),
                verticalAlignment = Alignment.Top) {
                // selected is true only when selectedCategories is non-null and contains the
                // category, so a null set shows every chip as unselected. The Boolean passed to
                // onSelectionChanged is ignored; only the category is sent, and the view model
                // decides the new selection.
                SearchFormatItem(
                    stringResource(R.string.text_apk),
                    R.drawable.ic_apks_no_bg,
                    background = iconApkColor,
                    selected = uiState.selectedCategories?.contains(SearchCategory.APK) == true,
                    onSelectionChanged = {
                        event(SearchUIEvent.CategorySelectionChanged(SearchCategory.APK))
                    }
                )
                // Archives and audio pass a white tint, while APK and documents keep their
                // drawable's own colors.
                SearchFormatItem(
                    stringResource(R.string.text_archives),
                    R.drawable.ic_archive,
                    background = iconArchiveColor,
                    tint = Color.White,
                    selected = uiState.selectedCategories?.contains(SearchCategory.Archiver) == true,
                    onSelectionChanged = {
                        event(SearchUIEvent.CategorySelectionChanged(SearchCategory.Archiver))
                    }
                )
                SearchFormatItem(
                    stringResource(R.string.text_docs),
                    R.drawable.ic_documents_no_bg,
                    background = iconDocumentsColor,
                    selected = uiState.selectedCategories?.contains(SearchCategory.Documents) == true,
                    onSelectionChanged = {
                        event(SearchUIEvent.CategorySelectionChanged(SearchCategory.Documents))
                    }
                )
                SearchFormatItem(
                    stringResource(R.string.text_audio),
                    R.drawable.ic_headphones,
                    background = iconMediaColor,
                    tint = Color.White,
                    selected = uiState.selectedCategories?.contains(SearchCategory.Audio) == true,
                    onSelectionChanged = {
                        event(SearchUIEvent.CategorySelectionChanged(SearchCategory.Audio))
                    }
                )
            }

            Spacer(Modifier.height(12.dp))

            // Every item is composed up front inside a scrolling Column rather than lazily; a null
            // item list shows nothing.
            Column(Modifier.verticalScroll(rememberScrollState())) {
                uiState.items?.forEach {
                    ListStorageItem(
                        it = it,
                        specific = true,
                        showSize = true,
                        onClick = {
                            if (!it.format.isApk()) {
                                if (it.isDirectory) {
                                    event(SearchUIEvent.ItemEvent.Clicked(it))
                                } else if (it.format.isArchiveFile()) {
                                    event(SearchUIEvent.ItemEvent.Clicked(it))
                                } else {
                                    context.tryOpenPathIntent(it.path, isNewTask = false)
                                }
                            }
                        },
                        onLongClick = {
                            event(SearchUIEvent.ItemEvent.LongClicked(it))
                        },
                        onSelectionChange = {
                            event(SearchUIEvent.ItemEvent.SelectionChanged(it))
                        }
                    )
                }
            }
        }
    }
}

/**
 * Wraps BasicTextField so a caller-supplied placeholder is drawn behind the field instead of using
 * a decorated text field.
 */
@Composable
fun PlaceholderTextField(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: @Composable (() -> Unit)? = null
) {
    // Focus is tracked per field instance and updated only by the onFocusChanged callback below.
    var isFocused by remember { mutableStateOf(false) }

    Box(modifier = modifier) {
        // The placeholder appears only when the value is empty and the field is unfocused. A
        // focused empty field shows just the cursor, and any text hides it.
        if (value.isEmpty() && !isFocused) {
            Box (
                modifier = Modifier.align(Alignment.CenterStart)
            ){
                placeholder?.invoke()
            }
        }

        // Both the placeholder box and the field are aligned CenterStart in the same Box, so the
        // placeholder sits where the first character would be drawn.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterStart)
                .onFocusChanged { isFocused = it.isFocused },
            enabled = enabled,
            textStyle = bodyB2.copy(
                color = ArchiverFileManagerTheme.colors.textPrimary
            ),
            singleLine = true,
            cursorBrush = SolidColor(ArchiverFileManagerTheme.colors.textPrimary)
        )
    }
}

/**
 * Draws one category chip: an icon and a white label on a rounded pill whose opacity shows the
 * selection.
 */
@Composable
fun SearchFormatItem(
    text: String,
    vectorId: Int,
    tint: Color? = null,
    background: Color,
    selected : Boolean,
    onSelectionChanged: (Boolean) -> Unit
) {
    // Each chip creates its own interaction source, and with indication = null a tap shows no
    // ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // The outer 4dp padding comes before the background, so it forms a gap between chips. The
    // inner padding comes after clickable, so the whole pill, padding included, is tappable. An
    // unselected chip draws its color at half alpha, and a click passes the negated current value.
    Row(
        modifier = Modifier
            .padding(horizontal = 4.dp)
            .background(
                if (selected.not()) background.copy(alpha = 0.5f) else background,
                RoundedCornerShape(20.dp),
            )
            .clickable (interactionSource = interactionSource, indication = null,
                onClick = {
                    onSelectionChanged(selected.not())
                })
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ){
        // A null tint leaves the icon's own colors unchanged.
        ImageVector(
            id = vectorId,
            size = 32.dp,
            colorFilter =tint?.let {
                ColorFilter.tint(
                    it
                )
            }
        )
        Spacer(Modifier.width(4.dp))
        TextButton(
            text = text,
            color = Color.White
        )
    }
}
