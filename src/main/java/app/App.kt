/*
 * Sets up process-wide state each time the application process starts. It clears a per-session
 * rating flag and gives WebView its own storage in secondary processes. It initializes date-time
 * support, Firebase, locales and consent, then fills the shared singletons the shared module
 * reads: the session factory, app parameters, callback interface and remote-config defaults. The
 * three injected fields are filled during super.onCreate() and then passed into the worker
 * factories at the end. WorkManager is initialized by hand so that workers are built with those
 * injected objects.
 */
package app

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.content.Intent
import android.app.Activity
import android.util.Log
import android.webkit.WebView

import androidx.core.content.edit
import androidx.work.Configuration
import androidx.work.DelegatingWorkerFactory
import androidx.work.WorkManager

import app.pref.ArchiverPreferences
import app.room.HistoryDao
import app.utils.SharedPreferencesManager
import app.worker.compress.CompressWorkerFactory
import app.worker.extract.ExtractWorkerDao
import app.worker.extract.ExtractWorkerFactory
import app.ui.activity.ActivityMain

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.threetenabp.AndroidThreeTen

import dagger.hilt.android.HiltAndroidApp

import javax.inject.Inject

import shared.SharedApp
import shared.SharedAppInterface
import shared.SharedAppParams
import shared.SharedRC
import shared.consent.AnalyticsAndUmpConsentAdapter
import shared.consent.Consent
import shared.session.SessionContextCreator
import shared.translates.Locales
import shared.utils.firebaseEvent
import shared.viewsUi.fadeIn

@HiltAndroidApp
class App : Hilt_App() {

    /**
     * Lateinit fields used only by the worker factories below; reading them before injection
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var archiverPreferences: ArchiverPreferences

    @Inject
    lateinit var historyDao: HistoryDao

    @Inject
    lateinit var workerDao: ExtractWorkerDao

    override fun onCreate() {
        // Must stay first, because the Hilt base class performs field injection here and the
        // factories at the end read the injected fields.
        super.onCreate()
        val myApp: Application = this

        // Kept in the companion so that code without a Context can reach it; it stays null until
        // this line runs.
        sharedPreferencesManager = SharedPreferencesManager(this)

        // Очистка флагов "оценили в этой сессии" — при каждом холодном запуске
        run {
            // Runs in every process on every cold start, so the flag never survives a restart.
            val prefs = getSharedPreferences("SINGLE_APP_RATE", Context.MODE_PRIVATE)
            prefs.edit { putBoolean("RATED_THIS_SESSION", false) }
        }

        // Отдельный каталог данных WebView для неосновных процессов
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28, WebView refuses to share one data directory across processes. The main
            // process is named after the package and keeps the default directory, while every
            // other process gets a suffix from its own name.
            if (packageName != Application.getProcessName()) {
                WebView.setDataDirectorySuffix(Application.getProcessName())
            }
        }

        AndroidThreeTen.init(myApp)
        // The manifest's init provider runs only where providers start with the app.
        FirebaseApp.initializeApp(this)

        Locales.init(this)

        Consent.adapter = AnalyticsAndUmpConsentAdapter(
            enableAdsConsenting = true,
            appName = getString(R.string.app_name),
        )

        // Factory the shared module calls to build the session; sessionInst() casts the result
        // back to AppSession.
        SharedApp.session = SessionContextCreator { c ->
            AppSession(c)
        }

        SharedApp.appParams = SharedAppParams(
            splashMs = splashMs,
            umpSkipMs = umpSkipMs,
            termsUrl = "https://archiver.example/terms-of-service/",
            privacyUrl = "https://archiver.example/privacy-policy/",
            appName = "ZIP & RAR Extractor",
            appPackageBundle = "zip.rar.extractor.unzip.files.gz.sevenzip.opener",
            appVersionName = "1.3.0",
            appVersionCode = 130,
            feedbackEmail = "support@archiver.example",
        )


        SharedApp.appInterface = object : SharedAppInterface() {
            override fun isDebug() = false
            override fun isLogs() = false
            override fun isBannedCurrency() = AppIap.isBannedCurrency()

            override fun onAnalyticsEvent(name: String, params: Bundle?) {
                firebaseEvent(name, params)
            }

            // Suspends until the paywall's remote data and products are ready, and returns at once
            // if AppIap.inst is null.
            override suspend fun waitOnboardShowReadySuspend() {
                AppIap.inst?.waitRemoteAndProductsForPaywallSuspend("onboard")
            }

            override fun showMainActivity(context: Context, extras: Bundle?) {
                val fade = context.fadeIn()
                val intent = Intent(context, ActivityMain::class.java)
                if (extras != null) {
                    intent.putExtras(extras)
                }
                // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
                // throws, so the flag is added only in that case.
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent, fade)
            }

            // Returns null while no session exists or when the session is not an AppSession.
            override fun getFirebaseAnalytics(): FirebaseAnalytics? =
                (SharedApp.session.inst as? AppSession)?.firebaseAnalytics
        }

        // Defaults apply until remote config delivers its own values.
        SharedRC.run {
            rcButtonColor.setDefault(BUTTON_COLOR_HEX)
            rcButtonTextColor.setDefault(WHITE_HEX)
            rcPaywallButtonAnimateColor.setDefault(WHITE_HEX)

            rcSubScreen.setDefault(6)
        }

        // Each added factory is asked in the order added. If both return null, WorkManager falls
        // back to creating the worker by reflection.
        val workerFactory = DelegatingWorkerFactory()
        workerFactory.addFactory(CompressWorkerFactory(historyDao))
        workerFactory.addFactory(ExtractWorkerFactory(workerDao, archiverPreferences, historyDao))
        WorkManager.initialize(
            this,
            Configuration.Builder()
                .setWorkerFactory(workerFactory)
                .setMinimumLoggingLevel(Log.INFO)
                .build()
        )
    }

    companion object {
        var sharedPreferencesManager: SharedPreferencesManager? = null
        /**
         * Null when no session exists yet or when it is not an AppSession.
         */
        fun sessionInst() = SharedApp.session.inst as? AppSession
        private const val BUTTON_COLOR_HEX = "#3C90F2"
        private const val WHITE_HEX = "#FFFFFF"
    }

}
