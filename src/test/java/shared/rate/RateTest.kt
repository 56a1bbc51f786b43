/*
 * Shows the rate dialog at once over an AppCompat activity. It checks that the dialog fragment is
 * showing with its first page visible, and that the session is marked as rated in shared
 * preferences. setTestAppInterface fills SharedApp's interface first. SharedRate is then given the
 * app's RatesViewsRepo before it is told which activity to show on.
 */
package shared.rate

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import shared.setTestAppInterface
import shared.SharedRate

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RateTest {
    /** "Rate us" in settings shows the app's rate view in a dialog over the main screen. */
    @Test fun rateDialogShown() {
        setTestAppInterface()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        SharedRate.inst = SharedRate(activity.applicationContext, app.RatesViewsRepo())
        SharedRate.setActivityForAutoShow(activity)
        SharedRate.tryShowRateRightNow()
        // The dialog fragment is added through a fragment transaction, so the main looper is idled
        // before the fragment list is read.
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = activity.supportFragmentManager.fragments.single() as DialogFragment
        assertTrue(dialog.dialog!!.isShowing)
        val root = dialog.requireView()
        assertEquals(View.VISIBLE, root.findViewById<View>(app.R.id.page1).visibility)
        // The rated flag is read straight from the SharedPreferences file named by
        // SharedRate.SINGLE_APP_RATE. It defaults to false if it was never written.
        assertEquals(true, activity.getSharedPreferences(SharedRate.SINGLE_APP_RATE, Context.MODE_PRIVATE).getBoolean(SharedRate.RATED_THIS_SESSION, false))
    }
}
