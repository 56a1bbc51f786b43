/*
 * Drives the app from the launcher intent through Robolectric. Launcher holds one activity
 * controller, takes over each activity the current one starts, and applies the orientation it
 * requests. Tests tap classic views through Launcher or Compose nodes through the rule. The tests
 * cover a first start (consent, onboarding, offer, home), the second onboarding design chosen
 * through remote config, and a later start with the splash ad and terms dialog. They also cover
 * the settings entries for the offer, rating and language. Each class pairs an AppHost rule with
 * an empty Compose rule that finds the Compose content on screen.
 */
package app.ui.activity

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.test.filterToOne
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.fragment.app.DialogFragment
import android.view.WindowManagerGlobal
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isPopup
import shared.translates.ViewSelectLanguageItem
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.performClick
import app.AppHost
import app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import shared.SharedRC
import shared.ads.Ads
import shared.paywalls.ui.ActivityPaywall
import shared.premium.Premium
import java.time.Duration

/** The phone from the launcher on: follows the activities the app starts and turns to the orientation each asks for. */
class Launcher(private val host: AppHost, private var controller: ActivityController<out Activity>? = null) {
    /**
     * Throws if read before the first run when no controller was passed in.
     */
    val activity: Activity get() = controller!!.get()
    /**
     * Holds one entry per activity taken over: the simple class name, then the "type" extra after
     * a space when present, as in "ActivityPaywall onboard".
     */
    val started = mutableListOf<String>()

    /**
     * Advances the app in 100 ms steps for `ms` milliseconds (30000 gives 300 steps). It returns
     * true as soon as `until` holds, or false after the last step. Each step takes over a newly
     * started explicit activity, corrects the orientation, idles the main looper for 100 ms of
     * clock, and sleeps 100 ms so other threads progress.
     */
    fun run(ms: Long, until: () -> Boolean = { false }): Boolean {
        // With no controller yet, the splash activity is started from the package's launch intent.
        // `setup` takes it through create, start and resume.
        if (controller == null) controller = Robolectric.buildActivity(ActivitySplash::class.java,
            host.app.packageManager.getLaunchIntentForPackage(host.app.packageName)).setup()
        repeat((ms / 100).toInt()) {
            // nextStartedActivity removes the intent it returns, so each intent is handled once.
            // Intents without a component are dropped. The previous controller is replaced but not
            // destroyed.
            shadowOf(activity).nextStartedActivity?.takeIf { it.component != null }?.let { next ->
                @Suppress("UNCHECKED_CAST")
                controller = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup()
                started += next.component!!.className.substringAfterLast('.') + (next.getStringExtra("type")?.let { " $it" } ?: "")
            }
            // Only portrait and sensor-landscape requests are acted on; any other value leaves the
            // configuration alone.
            val land = when (activity.requestedOrientation) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT -> false
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE -> true
                else -> null
            }
            // Qualifiers change only when the request differs from the current orientation. For
            // example, a landscape request while in portrait applies "+land". The current activity
            // then receives the configuration change.
            if (land != null && land != (host.app.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)) {
                RuntimeEnvironment.setQualifiers(if (land) "+land" else "+port")
                controller!!.configurationChange().visible()
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Real sleep gives background threads time, since idling the looper only advances the
            // clock.
            Thread.sleep(100)
            if (until()) return true
        }
        return false
    }

    /** Taps the shown view with [id] once it shows [text]. */
    fun tap(id: Int, text: String) = assertTrue(run(5000) { shown(activity.window.decorView, id)?.takeIf { text in texts(it) }?.performClick() == true })

    /**
     * Depth-first search that returns the first view with `id`. A view that is not VISIBLE hides
     * its whole subtree, so hidden copies never match.
     */
    private fun shown(v: View, id: Int): View? {
        if (v.visibility != View.VISIBLE) return null
        if (v.id == id) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) shown(v.getChildAt(i), id)?.let { return it }
        return null
    }

    /**
     * Joins the text of every TextView in the subtree with spaces. A container therefore matches
     * when any descendant label shows the text; leaves that are not text add "".
     */
    private fun texts(v: View): String = if (v is ViewGroup) (0 until v.childCount).joinToString(" ") { texts(v.getChildAt(it)) }
        else (v as? TextView)?.text?.toString() ?: ""
}

/** Taps the offer's close cross: its one control without a text. */
fun closeOffer(compose: ComposeTestRule) =
    compose.onAllNodes(hasClickAction() and hasAnySibling(hasText("GET PREMIUM ACCESS"))).filterToOne(!hasText("START")).performClick()

/** A first start: consent, onboarding in landscape, the premium offer closed unpaid, then the home screen. */
@RunWith(RobolectricTestRunner::class)
class FirstStartTest {
    @get:Rule val host = AppHost()
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun onboardingAndOfferLeadToHome() {
        val phone = Launcher(host)
        // Waits up to 30 seconds for the onboarding activity. The result is not asserted, so a
        // missing activity shows up as a failed tap next.
        phone.run(30000) { phone.activity is ActivityPaywall }
        phone.tap(R.id.buttonContinue, "Accept and continue")
        // The onboarding asked for landscape, which run applied while tapping.
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, phone.activity.resources.configuration.orientation)
        // Three more onboarding pages follow, each with a Continue button.
        phone.tap(R.id.buttonContinue, "Continue")
        phone.tap(R.id.buttonContinue, "Continue")
        phone.tap(R.id.buttonContinue, "Continue")
        // runCatching covers the time when no Compose content is shown and fetching nodes throws.
        assertTrue(phone.run(5000) { runCatching { compose.onAllNodesWithText("GET PREMIUM ACCESS").fetchSemanticsNodes().isNotEmpty() }.getOrDefault(false) })
        closeOffer(compose)
        phone.run(10000) { phone.activity is ActivityMain }
        // The exact sequence is required: onboarding, the onboarding offer, then main, with no
        // other explicit activity started.
        assertEquals(listOf("ActivityPaywall onboard", "ActivityPaywall onboard_paywall", "ActivityMain"), phone.started)
        assertTrue(host.app.getSharedPreferences("onboarding", Context.MODE_PRIVATE).getBoolean("isDone", false))
        assertFalse(Premium.isPremium())
        assertEquals(1, Ads.getInterAdsShowsInDayCount()) // the interstitial after onboarding, shown and dismissed
        assertTrue(phone.run(5000) { compose.onAllNodesWithText("Archives").fetchSemanticsNodes().isNotEmpty() })
        assertNull(termsDialog(phone)) // accepted on the first onboarding page
        // The first start is counted as session 1.
        assertEquals(1, host.app.getSharedPreferences("session", Context.MODE_PRIVATE).getInt("sessionNumber", 0))
    }

    /** The second onboarding design, as remote config [id] (6 to 12) picks it: its pages, then the offer and home. */
    private fun secondDesign(id: Int) = try {
        // Forces the onboarding design through the remote-config test value. The finally block
        // resets it to null so other tests get the default.
        SharedRC.rcOnbScreen.trySetTestValueString("$id")
        val phone = Launcher(host)
        phone.run(30000) { phone.activity is ActivityPaywall }
        // In this design the buttons are Compose nodes with upper-case text. performClick throws
        // until the node exists, so runCatching lets run retry each one.
        for (button in listOf("ACCEPT AND CONTINUE", "CONTINUE", "CONTINUE", "CONTINUE"))
            assertTrue(button, phone.run(5000) { runCatching { compose.onNodeWithText(button).performClick() }.isSuccess })
        assertTrue(phone.run(5000) { phone.started.size == 2 }) // the offer follows the last page
        assertTrue(phone.run(5000) { runCatching { compose.onAllNodesWithText("GET PREMIUM ACCESS").fetchSemanticsNodes().isNotEmpty() }.getOrDefault(false) })
        closeOffer(compose)
        phone.run(10000) { phone.activity is ActivityMain }
        assertEquals(listOf("ActivityPaywall onboard", "ActivityPaywall onboard_paywall", "ActivityMain"), phone.started)
    } finally {
        SharedRC.rcOnbScreen.trySetTestValueString(null)
    }

    @Test fun secondDesignFirstTheme() = secondDesign(6)
    @Test fun secondDesignSixthTheme() = secondDesign(11)
}

/**
 * Returns null when no fragment has that tag or it is not a DialogFragment. The cast requires the
 * main activity to be current.
 */
fun termsDialog(phone: Launcher) = (phone.activity as ActivityMain).supportFragmentManager.findFragmentByTag("consentTermsDialog") as? DialogFragment

/** A later start: no onboarding; the splash ad, then the home screen, where terms not yet accepted are asked. */
@RunWith(RobolectricTestRunner::class)
class NextStartTest {
    @get:Rule val host = AppHost()
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun splashAdThenHome() {
        // `commit` writes synchronously, so the flag is stored before the splash reads it.
        host.app.getSharedPreferences("onboarding", Context.MODE_PRIVATE).edit().putBoolean("isDone", true).commit()
        val phone = Launcher(host)
        phone.run(30000) { phone.activity is ActivityMain }
        // Onboarding is done, so the splash goes straight to main and no paywall activity is
        // started.
        assertEquals(listOf("ActivityMain"), phone.started)
        assertEquals(1, Ads.getInterAdsShowsInDayCount()) // the splash ad
        assertTrue(phone.run(5000) { compose.onAllNodesWithText("Archives").fetchSemanticsNodes().isNotEmpty() })
        // Terms were never accepted, so the dialog shows; tapping its button accepts them.
        termsDialog(phone)!!.requireView().findViewById<View>(com.seldenex.shared.R.id.button).performClick()
        // Gives the dismissal half a second to take effect.
        phone.run(500)
        assertNull(termsDialog(phone))
        assertTrue(host.app.getSharedPreferences("consent", Context.MODE_PRIVATE).getBoolean("consent", false))
    }
}

/** What the settings start of the app shell: the premium offer, the rate dialog, the language. */
@RunWith(RobolectricTestRunner::class)
class SettingsShellTest {
    @get:Rule val host = AppHost()
    @get:Rule val compose = createEmptyComposeRule()

    /**
     * Stores consent first so no terms dialog covers the main screen. It then starts main directly
     * through the host, skipping splash and onboarding, and opens the settings entry showing
     * `text`.
     */
    private fun tapInSettings(text: String): Launcher {
        host.app.getSharedPreferences("consent", Context.MODE_PRIVATE).edit().putBoolean("consent", true).commit()
        val phone = Launcher(host, host.startMain())
        compose.onAllNodes(hasClickAction())[1].performClick() // the top bar's gear, after search
        // Scrolls first, because the entry may lie below the visible part of the settings list.
        compose.onNodeWithText(text).performScrollTo().performClick()
        return phone
    }

    /** The premium offer opens, offers what billing gives (nothing here) and closes unpaid. */
    @Test fun offerClosesUnpaid() {
        val phone = tapInSettings("Subscribe")
        assertTrue(phone.run(5000) { phone.activity is ActivityPaywall })
        assertTrue(phone.run(5000) { compose.onAllNodesWithText("GET PREMIUM ACCESS").fetchSemanticsNodes().isNotEmpty() })
        // Billing never connects here: no products, so the offer shows its spinner and START buys nothing.
        compose.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo.Indeterminate)).assertExists()
        compose.onNodeWithText("Cancel anytime in Google Play subscriptions", substring = true).assertExists() // what its link opens
        // With no products loaded, START leaves the offer activity open.
        compose.onNodeWithText("START").performClick()
        phone.run(1000)
        assertFalse(phone.activity.isFinishing)
        closeOffer(compose)
        phone.run(1000)
        // Only the close cross finishes the offer.
        assertTrue(phone.activity.isFinishing)
        assertFalse(Premium.isPremium())
        // Back in settings, Subscribe is still offered because the user is not premium.
        compose.onNodeWithText("Subscribe").assertExists()
    }

    /** "Rate the app" shows the app's rate view over the main screen. */
    @Test fun rateDialog() {
        val phone = tapInSettings("Rate the app")
        phone.run(1000)
        // Exactly one dialog fragment must be attached.
        val dialog = (phone.activity as ActivityMain).supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        assertTrue(dialog.dialog!!.isShowing)
        // The rate view must open on its first page.
        assertEquals(View.VISIBLE, dialog.requireView().findViewById<View>(R.id.page1).visibility)
    }

    /** A language picked in the settings is kept and applied to the main screen, which opens again. */
    @Test fun languageFromSettings() {
        // "English" is the settings entry that opens the language picker.
        val phone = tapInSettings("English")
        compose.waitForIdle()
        // The picker's items are ViewSelectLanguageItem views in a separate window, found by
        // walking every root view. `single` fails unless exactly one item reads "Deutsch".
        WindowManagerGlobal.getInstance().windowViews.flatMap { items(it) }.single { it.binding.name.text == "Deutsch" }
            .binding.clickable.performClick()
        compose.onNode(hasClickAction() and hasAnyAncestor(isPopup())).performClick() // the picker's back arrow
        // Applying the language restarts main, which Launcher records as the one started activity.
        assertTrue(phone.run(3000) { phone.started.isNotEmpty() })
        assertEquals(listOf("ActivityMain"), phone.started)
        assertEquals("de", phone.activity.resources.configuration.locales[0].language)
        assertEquals("de", host.app.getSharedPreferences("locales", Context.MODE_PRIVATE).getString("code", null))
    }

    /**
     * Collects the items recursively and does not descend into an item once one is found.
     */
    private fun items(v: View): List<ViewSelectLanguageItem> = if (v is ViewSelectLanguageItem) listOf(v)
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { items(g.getChildAt(it)) } } ?: emptyList()
}
