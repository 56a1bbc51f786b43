/*
 * Runs one Robolectric test on a Pager with two page wrappers: after tryNextPage then tryPrevPage,
 * tryPrevPage must return false, page 0 must be current and the first wrapper visible.
 */
package shared.viewsUi.pager

import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PagerTest {
    @Test fun backFromTheFirstPageStaysOnIt() {
        val app = RuntimeEnvironment.getApplication()
        val pager = Pager()
        val pages = List(2) { PagerPageViewWrapper(app, 0) { View(app) }.also(pager::addPage) }
        val shown = mutableListOf<Int>()
        // Collects each onToPage argument in order, so the list check below also rules out any
        // other page being reported.
        pager.addListener(object : PagerListener { override fun onToPage(page: Int) { shown += page } })
        pager.tryNextPage()
        assertFalse(pager.tryPrevPage())
        assertEquals(0, pager.getCurrentPage())
        assertEquals(listOf(0), shown)
        assertEquals(View.VISIBLE, pages[0].visibility)
    }
}
