/*
 * Keeps one fixed composable lambda per screen, each calling that screen's entry composable and
 * ignoring its NavBackStackEntry argument. Most lambdas have the
 * AnimatedContentScope.(NavBackStackEntry) shape that Navigation Compose uses for destination
 * content. Home and favorites are split in two: a plain () -> Unit lambda that draws the screen,
 * handed to BoxWithBanner by a second lambda that the entry shape wraps.
 */
package app.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry

import app.ui.screens.archive_preview.ArchivePreviewScreen
import app.ui.screens.archiving.ArchivingScreen
import app.ui.screens.copy_move.CopyMoveScreen
import app.ui.screens.dialogs.file_context_menu.ContextMenuDialog
import app.ui.screens.extracting.ExtractingScreen
import app.ui.screens.favorites.FavoritesScreen
import app.ui.screens.home.HomeScreen
import app.ui.screens.search.SearchScreen
import app.ui.screens.settings.appearance.SettingsAppearanceScreen
import app.ui.screens.settings.settings.SettingsScreen
import app.ui.screens.settings.unarchiving.SettingsUnArchivingScreen

// Shared content lambdas for the destinations of the app's navigation graph.
internal object `ComposableSingletons$AppNavGraphKt` {
  /**
   * A plain () -> Unit with no scope or entry, because it is passed as an argument to
   * BoxWithBanner below rather than used as destination content.
   */
  internal val `lambda$2138897420`: @Composable () -> Unit = {
    HomeScreen()
  }

  internal val `lambda$1703543262`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    BoxWithBanner(
      `lambda$2138897420`,
    )
  }

  /**
   * None of the entry-shaped lambdas read the back stack entry, so nothing here passes route
   * arguments to the screens.
   */
  internal val `lambda$1687918279`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    SettingsScreen()
  }

  internal val `lambda$_1705981082`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    SettingsAppearanceScreen()
  }

  internal val `lambda$96154788`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    SettingsUnArchivingScreen()
  }

  internal val `lambda$1898290658`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    SearchScreen()
  }

  internal val `lambda$_1495608703`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    ArchivingScreen()
  }

  internal val `lambda$_594540768`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    ArchivePreviewScreen()
  }

  /**
   * With default settings, Box adds no modifier, aligns its content top-start and passes minimum
   * constraints of zero down to ExtractingScreen.
   */
  internal val `lambda$306527167`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart, propagateMinConstraints = false) {
      ExtractingScreen()
    }
  }

  internal val `lambda$1856667475`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    CopyMoveScreen()
  }

  internal val `lambda$1592222468`: @Composable () -> Unit = {
    FavoritesScreen()
  }

  /**
   * Follows the same pattern as the home lambda, reusing the favorites lambda above.
   */
  internal val `lambda$_1537231886`: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    BoxWithBanner(
      `lambda$1592222468`,
    )
  }

  /**
   * Has no AnimatedContentScope receiver, matching the content type Navigation Compose uses for
   * dialog destinations.
   */
  internal val `lambda$1419301124`: @Composable (NavBackStackEntry) -> Unit = {
    ContextMenuDialog()
  }
}
