package app.utils

import java.nio.charset.Charset
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ZipCharsetTest {
    /** The ZIP name encodings offered in settings are ones the platform can encode with. */
    @Test fun offersOnlyAvailableCharsets() {
        assertTrue(ZipCharset.UTF_8 in ZipCharset.VALUES)
        ZipCharset.VALUES.forEach { Charset.forName(it.charsetName) }
    }
}
