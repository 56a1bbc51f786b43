/*
 * Inflates several layouts through their generated view bindings and checks where chosen views sit
 * in each hierarchy. A layout edit that moves, renames or drops one of these views fails this
 * test.
 */
package app.databinding

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import app.R
import com.seldenex.shared.databinding.DialogCustomUmpManageBinding
import com.seldenex.shared.databinding.SplashBinding
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LayoutBindingTest {
    @Test
    fun layoutsInflateThroughTheirBindings() {
        // The context is themed with AppTheme so that theme attributes the layouts refer to
        // resolve during inflation.
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
        val splash = SplashBinding.inflate(inflater)
        assertSame(splash.root, splash.logo.parent)
        val purchase = ActivityPurchaseBinding.inflate(inflater)
        // The view bound as `bg` must be the layout's root view itself.
        assertSame(purchase.root, purchase.bg)
        assertSame(purchase.productPurchasing, purchase.skuText.parent)
        val manage = DialogCustomUmpManageBinding.inflate(inflater)
        assertSame(manage.umpManageCard, manage.switchFirebase.parent)
        // Here only inflation and the field's existence are checked; there is no parent check.
        DialogRectBinding.inflate(inflater).dialogContentContainer
        val ad = NativeAdLayoutExtBinding.inflate(inflater)
        assertSame(ad.ratingBar, ad.ratingBarCut.parent)
    }
}
