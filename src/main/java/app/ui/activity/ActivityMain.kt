/*
 * Hosts the app's whole Compose screen tree: a navigation graph that starts at the home screen,
 * opened on a path taken from the launching intent, with the extraction worker screen drawn on top
 * of it. The layout direction follows the stored app language as well as the system configuration.
 * When the running activity receives a new intent, handleExtra opens the path it carries through
 * the drive manager and, for a known worker tag, turns off that worker's notification flag. The
 * launching intent instead goes to the view model once composition starts. The activity joins the
 * shared session on create and leaves it on destroy.
 */
package app.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.compose.rememberNavController
import app.App
import app.file.SelectionService
import app.pref.ArchiverPreferences
import app.ui.extension.getPath
import app.ui.extension.isArchiveFile
import app.ui.navigation.AppNavGraph
import app.ui.navigation.NavDestination
import app.ui.navigation.NavigationManager
import app.ui.screens.extract_worker.ExtractWorkerScreen
import app.ui.screens.home.DriveManager
import app.ui.screens.home.StorageItemData
import app.ui.theme.ArchiverFileManagerTheme
import app.utils.SharedPreferencesManager
import app.worker.extract.ExtractService
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.launch
import shared.SharedApp
import shared.SharedRate
import shared.consent.TermsConsentManager
import shared.translates.Locales
import timber.log.Timber

/**
 * Hilt fills the injected fields before onCreate runs its body, so setContent and the intent
 * handlers can use them directly.
 */
@AndroidEntryPoint
class ActivityMain : Hilt_ActivityMain() {

    @Inject
    lateinit var extractService: ExtractService

    @Inject
    lateinit var driveManager: DriveManager

    @Inject
    lateinit var selectionService: SelectionService

    @Inject
    lateinit var dataPref: ArchiverPreferences

    @Inject
    lateinit var navigationManager: NavigationManager
    private val viewModel: ActivityMainViewModel by viewModels()
    /**
     * Nullable store, hence every write uses a safe call; handleExtra writes the same flags here
     * and in dataPref.
     */
    val pref = App.sharedPreferencesManager


    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate")
        super.onCreate(savedInstanceState)
        // Registration is tied to the lifecycle here and is removed explicitly in onDestroy.
        SharedApp.session.addHolderWithLifecycle(this, this.lifecycle)
        SharedRate.setActivityForAutoShow(this)
        // The window draws edge to edge, so the status bar, navigation bar and keyboard insets are
        // added back by hand below.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContent {
            val context = LocalContext.current
            // Starting value from the system configuration, where 1 is taken as right-to-left; the
            // language collector below may replace it.
            var layoutDirection by remember { mutableStateOf(if (context.resources.configuration.layoutDirection == 1) LayoutDirection.Rtl else LayoutDirection.Ltr) }
            // Runs once while this composition lives, and the collection keeps running until the
            // composition leaves.
            LaunchedEffect(true) {
                // Each emission of the app language recomputes the direction; the locale is read
                // again on every emission.
                dataPref.appLanguage.collect {
                    val locale = Locales.currentLocale
                    layoutDirection =
                        if (TextUtils.getLayoutDirectionFromLocale(locale) == 1) LayoutDirection.Rtl else LayoutDirection.Ltr
                }
            }
            val navController = rememberNavController()
            // Remembered so that the same listener instance is added and later removed; it only
            // logs.
            val listener = remember {
                NavController.OnDestinationChangedListener { controller, destination, arguments ->
                    Timber.d("addOnDestinationChangedListener")
                }

            }
            // Keyed on both values, so a new controller or listener is first unregistered and then
            // registered again, and the listener is not left on a discarded controller.
            DisposableEffect(navController, listener) {
                navController.addOnDestinationChangedListener(listener)
                onDispose { navController.removeOnDestinationChangedListener(listener) }
            }

            Timber.d("main data: ${intent?.data}")
            var path = ""
            try { // maybe there is no path or no access to read it
                // The "item_path" extra wins over the intent's data URI; if both are missing, path
                // stays empty, and if getPath throws, the catch keeps path empty.
                path = intent?.getStringExtra("item_path") ?: getIntent()?.data?.let { getPath(this, it) } ?: ""
            } catch (e: Exception) {
                e.printStackTrace()
            }
            Timber.d("main path: $path")

            val startDestination = NavDestination.HomeScreen.destination
            // Home starts in the folder of the path handed in (empty for none), with the literal
            // string "null" as the selected URI.
            val args = mapOf(
                "path" to path, "selectedUriString" to "null"
            )
            Timber.d("LocalContext layoutDirection:${LocalContext.current.resources.configuration.layoutDirection}")


            // Every screen below, the worker overlay included, is laid out in the direction chosen
            // above.
            CompositionLocalProvider(
                LocalLayoutDirection provides layoutDirection
            ) {
                ArchiverFileManagerTheme {
                    // A surface container using the 'background' color from the theme
                    Surface(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(MaterialTheme.colors.background)
                            .statusBarsPadding()
                            .navigationBarsPadding(),
                        color = MaterialTheme.colors.background,
                    ) {
                        Box(
                            Modifier.fillMaxSize(),
                            contentAlignment = Alignment.TopStart
                        ) {

                            // Home reads the path from these defaults, for example
                            // "/sdcard/Download" when that was passed as "item_path".
                            AppNavGraph(
                                modifier = Modifier.fillMaxSize(),
                                startDestination = startDestination,
                                defaultValues = args,
                                navController = navController,
                                navigationManager = navigationManager
                            )
                            // Composed after the navigation graph, so it lies above every
                            // destination at full size.
                            Box(
                                Modifier.fillMaxSize(),
                                contentAlignment = Alignment.TopStart
                            ) {
                                ExtractWorkerScreen()

                            }
                        }

                    }
                }
            }
            // The Unit key makes this run once per composition, with the intent the activity was
            // started by.
            LaunchedEffect(Unit){
                viewModel.initWithStartIntent(intent)
            }

        }
        // Listen for keyboard visibility changes using WindowInsets
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content)) { view, insets ->
            val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            // Adjust the Activity layout based on the keyboard height
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, imeHeight)
            // Bottom padding equals the keyboard height, for example 800 while it shows and 0 once
            // hidden, and the insets are returned unchanged.
            insets
        }

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Timber.d("onNewIntent")
        // Later getIntent calls, including the one in the next line, return this new intent.
        setIntent(intent)
        handleExtra(getIntent())
    }

    /**
     * A null intent or missing extras do nothing; the path and the worker tag are handled
     * independently, so one intent can carry both.
     */
    private fun handleExtra(intent: Intent?) {
        Timber.d("handleExtra ${intent?.action} ${intent?.data}")
        intent?.getStringExtra("item_path")?.let { path ->
            Timber.d("handleExtra path: $path")
            // For "/sdcard/Download/a.zip" the file is selected and "/sdcard/Download" is opened;
            // a path with no '/' is opened as it stands, because substringBeforeLast returns the
            // whole string.
            if (isArchiveFile(path)) {
                selectionService.addSelection(
                    StorageItemData.fromFile(
            File(path)
                    )
                )
                val parentPath = path.substringBeforeLast('/')
                driveManager.openPath(parentPath)
            } else driveManager.openPath(path)
        }
        // Only the two tags below have an effect; any other value is ignored.
        val workerTag = intent?.getStringExtra("WORKER_TYPE")
        Timber.d("handleExtra workerType:$workerTag")
        workerTag?.let {
            when(it) {
                "EXTRACT_WORKING_TAG" -> {
                    // The flag is set at once in the nullable store, and the suspending write to
                    // dataPref runs in lifecycleScope, so it is cancelled if the activity is
                    // destroyed first.
                    pref?.showNotificationExtractWorker = false
                    lifecycleScope.launch {
                        dataPref.showNotificationExtractWorker(false)
                    }
                }
                "COMPRESS_WORKING_TAG" -> {
                    // Same pairing as the extract case, for the compress worker's flag.
                    pref?.showNotificationCompressWorker = false
                    lifecycleScope.launch {
                        dataPref.showNotificationCompressWorker(false)
                    }
                }
            }
        }
    }
    override fun onResume() {
        super.onResume()

        // display the consent form if required
        TermsConsentManager.tryShowConsentFormIfRequired(this@ActivityMain)
    }

    /**
     * Undoes the session registration made in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        SharedApp.session.removeHolder(this)
    }
}
