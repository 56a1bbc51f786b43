package shared.translates

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LocalesTest {
    /** A language picked in settings applies to the app's resources and is kept for the next start. */
    @Test fun selectionAppliesAndPersists() {
        val app = RuntimeEnvironment.getApplication()
        Locales.init(app)
        Locales.setCurrentLocale("de")
        assertEquals("de", app.resources.configuration.locales[0].language)

        Locales.init(app)
        assertEquals("de", Locales.getCurrentLocaleCode())
        assertEquals("de", Locales.currentLocale.language)
    }
}
