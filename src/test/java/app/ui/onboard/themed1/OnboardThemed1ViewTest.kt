/*
 * Checks that the onboarding view's data binding sets the themed background: the activity is given
 * the app theme, the view is built in it, and its bindings run before the background is read.
 */
package app.ui.onboard.themed1

import android.app.Activity
import android.app.Application
import app.R
import app.databinding.OnboardThemedBindingImpl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OnboardThemed1ViewTest {
    @Test
    fun dataBindingDrawsTheThemeBackground() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        val binding = OnboardThemed1View(activity).binding as OnboardThemedBindingImpl
        // Bindings are applied lazily, so without this call bg would not yet hold the drawable
        // that the assertion reads.
        binding.executePendingBindings()
        assertEquals(R.drawable.onboard1_bg4, shadowOf(binding.bg.background).createdFromResId)
    }
}
