/*
 * Hosts the app's navigation. A long-running effect collects route requests from
 * NavigationManager's route flow and turns each one into a back-stack operation on the
 * NavHostController. The NavHost maps each destination pattern to a screen or a dialog, along with
 * its typed arguments and their defaults. Keyboard and navigation-bar insets are read during
 * composition, so the add-to-archive dialog can stay above the keyboard. BoxWithBanner stacks an
 * ad banner above its content unless the session reports premium.
 */
package app.ui.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.systemBars
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.dialog
import androidx.navigation.navArgument
import app.AppSession
import app.ui.screens.ad.BannerAdView
import app.ui.screens.add_to_archive.AddToArchiveScreen
import app.ui.screens.archive_preview.ArchivePreviewScreen
import app.ui.screens.copy_move.CopyMoveScreen
import app.ui.screens.extracting.ExtractingScreen
import app.ui.screens.favorites.FavoritesScreen
import app.ui.screens.home.HomeScreen
import app.ui.screens.search.SearchScreen
import app.ui.screens.settings.appearance.SettingsAppearanceScreen
import app.ui.screens.settings.settings.SettingsScreen
import app.ui.screens.settings.unarchiving.SettingsUnArchivingScreen
import app.ui.screens.archiving.ArchivingScreen
import app.ui.screens.archiving.ArchivingType
import app.ui.screens.archiving.ListFilesParameters
import app.ui.screens.archiving.listFilesParametersType
import app.ui.screens.dialogs.file_context_menu.ContextMenuDialog
import app.ui.screens.dialogs.file_info.FileInfoDialog
import app.ui.screens.dialogs.rename.RenameFileDialog
import app.ui.screens.dialogs.share.ShareDialogScreen
import app.ui.screens.extracting.ExtractingType
import app.ui.screens.favorites.Favorites
import app.ui.screens.home.dialog.CreateFolderDialog
import app.ui.screens.settings.archiving.SettingsArchivingScreen
import app.ui.screens.settings.theme.SettingsThemeScreen
import app.ui.theme.ArchiverFileManagerTheme
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

/**
 * startDestination must equal one of the patterns registered in the NavHost below. defaultValues
 * feeds only the home screen's "path" and "selectedUriString" arguments, so other keys in the map
 * have no effect.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun AppNavGraph(
    modifier: Modifier = Modifier,
    startDestination: String = NavDestination.HomeScreen.destination,
    defaultValues: Map<String, String> = emptyMap(),
    navController: NavHostController,
    navigationManager: NavigationManager,
) {

    val isImeVisible = WindowInsets.isImeVisible
    // Reading insets during composition makes this composable recompose as the keyboard opens or
    // closes, so the dialog padding computed from these values follows the keyboard height.
    val imePaddingValues = WindowInsets.ime.asPaddingValues()
    val imeHeight = remember { mutableStateOf(0.dp) }

    // The navigation bar's bottom inset is subtracted from the keyboard inset in the
    // add-to-archive dialog. The status-bar and system-bar values are only logged.
    val navigationBarsP = WindowInsets.navigationBars.asPaddingValues()
    val statusBarsP = WindowInsets.statusBars.asPaddingValues()
    val systemBarsP = WindowInsets.systemBars.asPaddingValues()

    Timber.d("imePaddingValues $imePaddingValues")
    Timber.d("navigationBarsP $navigationBarsP")
    Timber.d("statusBarsP $statusBarsP")
    Timber.d("systemBarsP $systemBarsP")
    Timber.d("onHeightChanged  ${imePaddingValues.calculateBottomPadding()}")

    Timber.d("Point AppNavGraph")

    val context = LocalContext.current

    // The constant key starts the collector once, on first composition, and recomposition does not
    // restart it. launchIn(this) ties the collection to the effect's scope, so it is cancelled
    // when AppNavGraph leaves composition. A new navController or navigationManager passed in
    // later would not be picked up.
    LaunchedEffect("navigation") {
        navigationManager.route.onEach { route ->
            Timber.d("route $route")
            // An empty destination skips all stack changes, but it still reaches the
            // clearBackStack check below.
            if (route.destination.isNotEmpty()) {
                when {
                    // Pops exactly one entry. The home check compares against HomeScreen's name,
                    // not its destination pattern. When there is no current entry, the pop is
                    // still attempted.
                    route.destination.startsWith(NavDestination.Back.destination) -> {
                        // The home screen is never popped
                        navController.currentBackStackEntry?.let {
                            // A null route makes the comparison not true, so that entry is treated
                            // as not home and is popped.
                            if (it.destination.route?.startsWith(NavDestination.HomeScreen.name) != true) {
                                navController.popBackStack()
                            }
                        } ?: navController.popBackStack()
                    }

                    // Pops entries until the top one is home, and keeps the existing home entry
                    // instead of pushing a new one. Any arguments in the requested home route are
                    // therefore not applied. For example, the stack Home → Settings → Theme takes
                    // two pops.
                    route.destination.startsWith(NavDestination.HomeScreen.destination) -> {
                        while (navController.currentBackStackEntry?.destination?.route?.startsWith(
                                NavDestination.HomeScreen.name
                            ) != true
                        ) {
                            navController.popBackStack()
                        }
                    }

                    else -> {
                        // Every other request pushes a new entry. The string must match one of the
                        // patterns registered below, including any argument segments.
                        navController.navigate(route.destination)
                    }
                }
            }
            // Runs after the step above, even when the destination was empty.
            // NavController.clearBackStack drops the saved back-stack state stored for that route;
            // it does not pop the visible stack.
            if (route.clearBackStack) {
                navController.clearBackStack(route.destination)
            }
        }.launchIn(this)
    }
    Timber.d("navController ${navController.currentBackStackEntry?.destination?.route}")
    // Fills the screen and paints the theme background behind every destination hosted below.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(ArchiverFileManagerTheme.colors.background),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {

        NavHost(
            navController = navController,
            startDestination = startDestination,
        ) {
            // When the route omits "path" or "selectedUriString", the value comes from
            // defaultValues. For example, mapOf("path" to "/sdcard") gives the home screen
            // "/sdcard".
            composable(
                NavDestination.HomeScreen.destination,
                arguments = listOf(
                    navArgument("path") {
                        type = NavType.StringType
                        defaultValue = defaultValues["path"]
                    },
                    navArgument("selectedUriString") {
                        type = NavType.StringType
                        defaultValue = defaultValues["selectedUriString"]
                    }
                ),
            ) {
                HomeScreen()
            }
            composable(NavDestination.SettingsScreen.destination) {
                SettingsScreen()
            }
            composable(NavDestination.Settings.AppearanceScreen.destination) {
                SettingsAppearanceScreen()
            }
            composable(NavDestination.Settings.ArchivingScreen.destination) {
                // The back callback goes through the navigation manager rather than navController,
                // so it passes through the home guard in the collector above.
                SettingsArchivingScreen { navigationManager.navigateTo(NavDestination.Back.createRoute()) }
            }
            composable(NavDestination.Settings.UnArchivingScreen.destination) {
                SettingsUnArchivingScreen()
            }
            composable(NavDestination.Settings.ThemeScreen.destination) {
                SettingsThemeScreen(
                    back = {
                        navigationManager.navigateTo(NavDestination.Back.createRoute())
                    }
                )
            }
            composable(NavDestination.SearchScreen.destination) {
                SearchScreen()
            }
            // A bare route opens the screen with ArchivingType.ArchiveWithParams and a no-argument
            // ListFilesParameters. The parameters value is carried through the custom
            // listFilesParametersType.
            composable(
                NavDestination.ArchivingScreen.destination,
                arguments = listOf(
                    navArgument("archiving_type") {
                        type = NavType.EnumType(ArchivingType::class.java)
                        defaultValue = ArchivingType.ArchiveWithParams
                    },
                    navArgument("parameters") {
                        type = listFilesParametersType
                        defaultValue = ListFilesParameters()
                    },
                ),
            ) {
                ArchivingScreen(padding = 0.dp)
            }
            // usePlatformDefaultWidth = false removes the platform's default dialog width limit,
            // so the content sets its own width.
            dialog(
                NavDestination.AddToArchive.destination,
                arguments = listOf(
                    navArgument("parameters") {
                        type = listFilesParametersType
                        defaultValue = ListFilesParameters()
                    },
                ),
                dialogProperties = DialogProperties(
                    usePlatformDefaultWidth = false
                )
            ) {
                Box(
                    modifier = Modifier
                        .padding(
                            bottom = (imePaddingValues.calculateBottomPadding() - navigationBarsP.calculateBottomPadding())
                                .coerceAtLeast(0.dp)
                        )
                        .imePadding()
                        .navigationBarsPadding()
                ) {
                    AddToArchiveScreen()
                }
            }
            composable(
                NavDestination.ArchivePreviewScreen.destination,
                arguments = listOf(
                    navArgument("archive_path") {
                        type = NavType.StringType
                        // The empty-string default lets the route omit archive_path.
                        defaultValue = ""
                    },
                )
            ) {
                ArchivePreviewScreen()
            }
            // Both list arguments and the extracting type have defaults, so a route can omit any
            // of them; the type then falls back to ExtractingType.None.
            composable(
                NavDestination.ExtractingScreen.destination,
                arguments = listOf(
                    navArgument("files") {
                        type = listFilesParametersType
                        defaultValue = ListFilesParameters()
                    },
                    navArgument("files_to_extract") {
                        type = listFilesParametersType
                        defaultValue = ListFilesParameters()
                    },
                    navArgument("extracting_type") {
                        type = NavType.EnumType(ExtractingType::class.java)
                        defaultValue = ExtractingType.None
                    },
                )
            ) {
                ExtractingScreen()
            }
            composable(
                NavDestination.CopyMoveScreen.destination,
                arguments = listOf(
                    navArgument("is_copy") {
                        type = NavType.BoolType
                    },
                    navArgument("parameters") {
                        type = listFilesParametersType
                        defaultValue = ListFilesParameters()
                    },
                )
            ) {
                CopyMoveScreen()
            }
            composable(
                NavDestination.FavoriteScreen.destination,
                arguments = listOf(
                    navArgument("category") {
                        type = NavType.StringType
                        // When the route gives no category, the title of Favorites.Archiver is
                        // used.
                        defaultValue = Favorites.Archiver.title
                    },
                )
            ) {
                FavoritesScreen()
            }
            dialog(
                NavDestination.ContextMenuDialog.destination,
                arguments = listOf(
                    navArgument("parameters") {
                        type = listFilesParametersType
                        defaultValue = ListFilesParameters()
                    },
                ),
                dialogProperties = DialogProperties(
                    usePlatformDefaultWidth = false
                )
            ) {
                // Opened with the same list-parameters argument and default as the archiving
                // routes.
                ContextMenuDialog()
            }

            dialog(
                NavDestination.FileInfoDialog.destination,
                arguments = listOf(
                    navArgument("path") {
                        type = NavType.StringType
                    },
                ),
                dialogProperties = DialogProperties(
                    usePlatformDefaultWidth = false
                )
            ) { navEntry ->
                val path = navEntry.arguments?.getString("path") ?: ""
                // Closing goes through the home route, which the collector handles by popping back
                // to home, and that removes this dialog.
                FileInfoDialog(path) { navigationManager.navigateTo(NavDestination.HomeScreen.destination) }
            }
            dialog(
                NavDestination.RenameFileDialog.destination,
                arguments = listOf(
                    navArgument("path") {
                        type = NavType.StringType
                    },
                ),
                dialogProperties = DialogProperties(
                    usePlatformDefaultWidth = false
                )
            ) { navEntry ->
                val path = navEntry.arguments?.getString("path") ?: ""
                // Same handling as the file-info dialog: the path is not decoded, and closing pops
                // back to home.
                RenameFileDialog(path) { navigationManager.navigateTo(NavDestination.HomeScreen.destination) }
            }
            dialog(
                NavDestination.ShareFileDialog.destination,
                arguments = listOf(navArgument("parameters") { type = listFilesParametersType }),
                dialogProperties = DialogProperties(usePlatformDefaultWidth = false)
            ) { navEntry ->
                val parameters = navEntry.arguments?.let { listFilesParametersType[it, "parameters"] }
                ShareDialogScreen(parameters?.toListString() ?: emptyList())
            }
            dialog(
                NavDestination.CreateFolderDialog.destination,
                arguments = listOf(
                    navArgument("path") {
                        type = NavType.StringType
                    },
                ),
                dialogProperties = DialogProperties(
                    usePlatformDefaultWidth = false
                )
            ) { navEntry ->
                val path = remember {
                    URLDecoder.decode(
                        navEntry.arguments?.getString("path") ?: "",
                        StandardCharsets.UTF_8.displayName()
                    )
                }
                // Unlike the other file dialogs, this one closes through the manager's back()
                // instead of the home route.
                CreateFolderDialog(path) { navigationManager.back() }
            }

        }
    }
}

/**
 * Lays out a full-size column with the banner above the content. The content box takes all the
 * height that remains, so it shrinks by the banner's height when the banner is shown.
 */
@Composable
fun BoxWithBanner(content: @Composable () -> Unit, banner: (@Composable () -> Unit)? = null) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Collecting the premium flow as state recomposes this column whenever the flag changes.
        // The banner disappears as soon as isPremiumState becomes true.
        val isPremium = AppSession.isPremiumState.collectAsState()
        if (!isPremium.value) BannerAdView()
        Box(modifier = Modifier.weight(1f)) { content() }
    }
}
