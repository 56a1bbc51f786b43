/*
 * Defines the app's navigation routes as pattern strings with {placeholders} and builders that
 * fill them in. Each object keeps its pattern in name or destination, and its createRoute
 * overloads turn arguments into a concrete route. Paths are escaped with Uri.encode or URLEncoder,
 * and file lists go through ListFilesParameters, Gson JSON and Uri.encode, so each value fits in
 * one path segment. Route strings such as Back's are handed to NavigationManager.navigateTo.
 */
package app.ui.navigation

import android.net.Uri
import app.ui.screens.archiving.ArchivingType
import app.ui.screens.archiving.ListFilesParameters
import app.ui.screens.extracting.ExtractingType
import app.ui.screens.favorites.Favorites
import com.google.gson.Gson
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * destination defaults to name, and the base createRoute returns destination unchanged, so for a
 * pattern object it yields the raw pattern with placeholders.
 */
sealed class NavDestination(val name: String, val destination: String = name) {
    /** Creates the route to the screen */
    open fun createRoute(): String = destination

    /**
     * Here name and destination differ: path is an optional query argument rather than a path
     * segment.
     */
    object HomeScreen : NavDestination(name = "HomeScreen", destination = "HomeScreen?path={path}") {

        /**
         * This overloads rather than overrides the base method; a bare createRoute() call resolves
         * to the base one and returns the pattern, while createRoute("") gives "HomeScreen?path=".
         */
        fun createRoute(path: String = ""): String {
            // URLEncoder turns spaces into '+' and '/' into %2F, so "/My Files" becomes
            // "%2FMy+Files".
            val encodedPath = URLEncoder.encode(path, StandardCharsets.UTF_8.displayName())
            return "HomeScreen?path=$encodedPath"
        }
    }

    object Back : NavDestination(name = "Back")

    object SearchScreen : NavDestination(name = "SearchScreen")

    object SettingsScreen : NavDestination(name = "SettingsScreen")

    /**
     * The pattern sits in name, so destination equals it as well.
     */
    object ContextMenuDialog : NavDestination(name = "ContextMenuDialog/{parameters}") {

        /**
         * Paths are wrapped by ListFilesParameters.from, then turned into JSON, and the JSON is
         * escaped so its slashes and quotes stay in one segment.
         */
        fun createRoute(paths: List<String>): String {
            val fileParameters = ListFilesParameters.from(paths)
            val encodedParameters = Uri.encode(Gson().toJson(fileParameters))

            return "ContextMenuDialog/$encodedParameters"
        }

        fun createRoute(path: String): String {
            return createRoute(listOf(path))
        }
    }

    object ArchivePreviewScreen : NavDestination(name = "ArchivePreviewScreen/{archive_path}") {

        fun createRoute(archivePath: String): String {
            // Uri.encode escapes '/', so "/sdcard/a.zip" becomes "%2Fsdcard%2Fa.zip" and stays a
            // single argument.
            val encodedPath = Uri.encode(archivePath)

            return "ArchivePreviewScreen/$encodedPath"
        }
    }

    object FavoriteScreen : NavDestination(name = "FavoriteScreen/{category}") {

        fun createRoute(category: Favorites): String {
            // category.title is inserted as is, with no encoding.
            return "FavoriteScreen/${category.title}"
        }
    }

    object RenameFileDialog : NavDestination(name = "RenameFileDialog/{path}") {

        fun createRoute(path: String): String {
            val encodedPath = Uri.encode(path)

            return "RenameFileDialog/$encodedPath"
        }
    }

    object ShareFileDialog : NavDestination(name = "ShareFileDialog/{parameters}") {

        fun createRoute(parameters: ListFilesParameters): String {
            return "ShareFileDialog/${Uri.encode(Gson().toJson(parameters))}"
        }
    }

    object CreateFolderDialog : NavDestination(name = "CreateFolderDialog/{path}") {

        fun createRoute(path: String): String {
            // Like HomeScreen this uses URLEncoder, so spaces come out as '+' rather than %20.
            val encodedPath = URLEncoder.encode(path, StandardCharsets.UTF_8.displayName())

            return "CreateFolderDialog/$encodedPath"
        }
    }

    object FileInfoDialog : NavDestination(name = "FileInfoDialog/{path}") {

        fun createRoute(path: String): String {
            val encodedPath = Uri.encode(path)

            return "FileInfoDialog/$encodedPath"
        }
    }

    /**
     * The short name matches Settings.ArchivingScreen's name, while destination holds this
     * screen's two-argument pattern.
     */
    object ArchivingScreen : NavDestination(
        name = "ArchivingScreen",
        destination = "ArchivingScreen/{archiving_type}/{parameters}"
    ) {

        fun createRoute(
            parameters: ListFilesParameters,
            type: ArchivingType = ArchivingType.ArchiveWithParams
        ): String {
            val encodedParams = Uri.encode(Gson().toJson(parameters))

            // type is rendered through its toString to fill the archiving_type segment.
            return "ArchivingScreen/$type/$encodedParams"
        }
    }

    object AddToArchive : NavDestination(name = "AddToArchive/{parameters}") {

        fun createRoute(
            parameters: ListFilesParameters
        ): String {
            val encodedParams = Uri.encode(Gson().toJson(parameters))

            return "AddToArchive/$encodedParams"
        }
    }

    object ExtractingScreen : NavDestination(
        name = "ExtractingScreen/{extracting_type}/{files}/{files_to_extract}"
    ) {

        /**
         * Both public overloads feed this builder, and an empty ListFilesParameters is still
         * serialized to JSON, so no segment is ever blank.
         */
        private fun createRoute(
            files: ListFilesParameters,
            filesToExtract: ListFilesParameters = ListFilesParameters(),
            type: ExtractingType = ExtractingType.None
        ): String {
            val encodedFiles = Uri.encode(Gson().toJson(files))
            val encodedFilesToExtract = Uri.encode(Gson().toJson(filesToExtract))

            return "ExtractingScreen/$type/$encodedFiles/$encodedFilesToExtract"
        }

        fun createRoute(
            file: String,
            filesToExtract: ListFilesParameters,
            type: ExtractingType = ExtractingType.None
        ): String {
            // A single archive path is wrapped into a one-element list to match the files segment.
            val files = ListFilesParameters.from(listOf(file))

            return createRoute(files, filesToExtract, type)
        }

        fun createRoute(
            files: ListFilesParameters,
            type: ExtractingType = ExtractingType.None
        ): String {
            val filesToExtract = ListFilesParameters()

            return createRoute(files, filesToExtract, type)
        }
    }

    object CopyMoveScreen : NavDestination(name = "CopyMoveScreen/{is_copy}/{parameters}") {

        fun createRoute(
            isCopy: Boolean,
            parameters: ListFilesParameters
        ): String {
            val encodedParams = Uri.encode(Gson().toJson(parameters))

            // isCopy renders as "true" or "false" in the is_copy segment.
            return "CopyMoveScreen/$isCopy/$encodedParams"
        }
    }

    /**
     * Settings is not itself a destination, but each object nested in it is a NavDestination
     * without arguments whose name is also its route.
     */
    sealed class Settings {

        object AppearanceScreen : NavDestination("AppearanceScreen")

        object ThemeScreen : NavDestination("ThemeScreen")

        object ArchivingScreen : NavDestination("ArchivingScreen")

        object UnArchivingScreen : NavDestination("UnArchivingScreen")
    }
}
