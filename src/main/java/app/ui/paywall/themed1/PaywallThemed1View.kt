/*
 * Renders a themed paywall that shows one, two or three product buttons, feature texts, a continue
 * button and a footer link, and turns taps into PaywallEvents for whatever handler setEventHandler
 * installed. The host pushes state through setState and data through setData. Both defer view work
 * with post, and most refreshes do nothing unless onboardPaywallViewUtils.showing is true.
 * updateProductViewsFromData picks the layout from the product count and stores it in
 * onboardPaywallViewUtils.productsCount, which updateProductsSelect and updateProductView then
 * read, so it has to run before them. release, also reached from onDestroy, drops the handler and
 * the data.
 */
package app.ui.paywall.themed1

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.AppRC
import app.R
import app.databinding.PaywallThemedBinding
import app.ui.onboard.themed1.OnboardTheme1
import app.ui.onboard.themed1.OnboardTheme2
import shared.paywalls.base.PaywallViewBase
import shared.paywalls.data.PaywallData
import shared.paywalls.data.PaywallEvent
import shared.paywalls.data.PaywallEvents
import shared.paywalls.data.PaywallProductData
import shared.paywalls.data.PaywallState
import shared.paywalls.ui.view.OnboardPaywallViewUtils
import shared.viewsUi.gone
import shared.viewsUi.invisible
import shared.viewsUi.onClick
import shared.viewsUi.setNavBarLightFG
import shared.viewsUi.setStatusBarLightFG
import shared.viewsUi.setVisible
import shared.viewsUi.visible

class PaywallThemed1View(context: Context) : FrameLayout(context), PaywallViewBase, DefaultLifecycleObserver
{
	// The layout is inflated with attach set to true, so it becomes this FrameLayout's child;
	// views reached with ?. may be absent from the binding.
	val binding = PaywallThemedBinding.inflate(LayoutInflater.from(context), this, true)
	val onboardPaywallViewUtils = OnboardPaywallViewUtils(this)
	private var eventHandler: ((event: PaywallEvent) -> Unit)? = null
	private var data: PaywallData? = null
	private var state = PaywallState()

	// Starts as OnboardTheme1, which setState may replace; updateViewsFromData overwrites its
	// button colors in place, and only reassigning binding.theme pushes those changes to the
	// views.
	var theme = OnboardTheme1()

	init
	{
		// All wiring below runs only when the context is an Activity that is neither finishing nor
		// destroyed; otherwise the view gets no click handlers and no lifecycle observer.
		val activity = context as? Activity
		val lifecycleOwner: LifecycleOwner? = if (context is LifecycleOwner)
		{
			context
		}
		else null
		val showSecured = AppRC.rcSecuredWithGoogle.get()

		if (activity?.isFinishing == false && activity.isDestroyed == false)
		{
			binding.theme = theme

			// The handlers read eventHandler and data at tap time, so taps before setEventHandler
			// are dropped. The index sent is the position within the visible layout, so the single
			// button and the first button of each group both send 0.
			binding.product0Button.setOnButtonClick {
				eventHandler?.invoke(PaywallEvents.SelectProduct(data, 0))
			}
			binding.product1Button.setOnButtonClick {
				eventHandler?.invoke(PaywallEvents.SelectProduct(data, 0))
			}
			binding.product2Button.setOnButtonClick {
				eventHandler?.invoke(PaywallEvents.SelectProduct(data, 1))
			}

			binding.product31Button.setOnButtonClick {
				eventHandler?.invoke(PaywallEvents.SelectProduct(data, 0))
			}
			binding.product32Button.setOnButtonClick {
				eventHandler?.invoke(PaywallEvents.SelectProduct(data, 1))
			}
			binding.product33Button.setOnButtonClick {
				eventHandler?.invoke(PaywallEvents.SelectProduct(data, 2))
			}

			binding.buttonContinue.onClick {
				eventHandler?.invoke(PaywallEvents.BuyPressed(data))
			}

			if (showSecured)
			{
				binding.securedLayout?.visible()
			}

			binding.buttonClose.onClick {
				eventHandler?.invoke(PaywallEvents.Close(data))
			}

			binding.linkTextView.setOnLinkClickAction {
				eventHandler?.invoke(PaywallEvents.SubscriptionsLinkPressed(data))
			}

			// Registering as observer lets onDestroy call release when the host's lifecycle ends.
			lifecycleOwner?.lifecycle?.addObserver(this)

			// Hidden until show() makes it visible.
			invisible()
		}
	}

	override fun setEventHandler(newEventHandler: ((event: PaywallEvent) -> Unit)?)
	{
		this.eventHandler = newEventHandler
	}

	override fun setState(newState: PaywallState)
	{
		this.state = newState
		newState.other?.let {
			// A missing key defaults to 1, and any number other than 1 or 2 keeps the current
			// theme; for example, 3 leaves OnboardTheme2 in place if it was already set.
			theme = when (it.getInt("theme", 1))
			{
				1 -> OnboardTheme1()
				2 -> OnboardTheme2()
				else -> theme
			}
			binding.theme = theme
		}
		post { updateProductsSelect() }
	}

	override fun setData(newData: PaywallData?)
	{
		// Only the first non-null data queues the shine and close-button refresh. The posted
		// lambdas read this.data when they run, which is after the assignment below, so they see
		// newData.
		if (this.data == null && newData != null)
		{
			post { onboardPaywallViewUtils.updateButtonShine(this.data, binding.buttonContinue, binding.buttonShine) }
			post { onboardPaywallViewUtils.updateCloseButton(this.data, binding.buttonClose) }
		}

		this.data = newData
		// Only the text and theme refresh is queued here; in this file the product buttons are
		// rebuilt from show().
		post { updateViewsFromData() }
	}

	override fun show()
	{
		val activity = context as? Activity

		if (activity?.isFinishing == false && activity.isDestroyed == false)
		{
			activity.setNavBarLightFG(true)
			activity.setStatusBarLightFG(true)

			// This runs before the posted refreshes, and each of those checks
			// onboardPaywallViewUtils.showing when it runs.
			onboardPaywallViewUtils.show()
			visible()
			binding.theme = theme
			post { onboardPaywallViewUtils.updateButtonShine(this.data, binding.buttonContinue, binding.buttonShine) }
			post { onboardPaywallViewUtils.updateCloseButton(this.data, binding.buttonClose) }
			post { onboardPaywallViewUtils.featuresCardBlur(binding.blurView, binding.features) }
			// Posted tasks run in the order they were queued, so checkForNoPayment copies
			// product0PriceText after updateProductViewsFromData has filled it.
			post { updateViewsFromData() }
			post { updateProductViewsFromData() }
			post { checkForNoPayment() }
		}
	}

	override fun hide()
	{
		onboardPaywallViewUtils.hide()
		invisible()
	}

	override fun release()
	{
		// After this, taps send nothing and posted refreshes see null data.
		eventHandler = null
		data = null
		onboardPaywallViewUtils.release()
	}

	override fun onDestroy(owner: LifecycleOwner)
	{
		super.onDestroy(owner)
		release()
	}

	private fun checkForNoPayment()
	{
		// A null data or product list does not stop the swap; only a list known to be empty does.
		if (onboardPaywallViewUtils.showing && AppRC.rcPaywallShowNoPayment.get())
		{
			// Nothing to replace while the product list is known to be empty
			val productsNew = data?.products
			if (productsNew != null && productsNew.isEmpty())
			{
				return
			}

			// The single-product price line is swapped for the no-payment row, which copies its
			// text and alpha, so an alpha of 0.6 set from priceTransparency stays 0.6.
			binding.product0PriceText.invisible()
			binding.noPaymentText?.setVisible(true)
			binding.icCheckNoPayment?.setVisible(true)
			binding.noPaymentPriceText?.let {
				it.text = binding.product0PriceText.text.toString()
				it.alpha = binding.product0PriceText.alpha
				it.setVisible(true)
			}
		}
	}

	fun updateViewsFromData()
	{
		if (onboardPaywallViewUtils.showing)
		{
			val config = data?.config

			// Null data or a null type counts as not onboard, so the progress bar is hidden.
			val isOnboard = data?.type?.contains("onboard") ?: false
			binding.progressBar?.setVisible(isOnboard)

			if (config?.buttonText != null) binding.buttonContinueText.text = config.buttonText

			// Records whether any theme color changed, so that binding.theme is reassigned only
			// once.
			var update3 = false
			val ps = data?.products
			if (ps != null)
			{
				var hasTrial = false
				// If no product has daysFree above 0, the title becomes paywall_title7, and an
				// empty list counts the same way. A configured first title set below overrides
				// either choice.
				for (dd in ps)
				{
					if (dd.daysFree > 0) hasTrial = true
				}

				// No product with a free period: use the title without trial wording
				if (hasTrial.not())
				{
					binding.title.setText(R.string.paywall_title7)
					binding.titleFor3Products?.setText(R.string.paywall_title7)
				}
			}

			if (config?.titles?.getOrNull(0) != null)
			{
				binding.title.text = config.titles?.getOrNull(0)
				binding.titleFor3Products?.text = config.titles?.getOrNull(0)
			}
			if (config?.features?.getOrNull(0) != null) binding.feature1.text = config.features?.getOrNull(0)
			if (config?.features?.getOrNull(1) != null) binding.feature2.text = config.features?.getOrNull(1)
			if (config?.features?.getOrNull(2) != null) binding.feature3.text = config.features?.getOrNull(2)

			// The configured smallText, or the default string, replaces every '#' in
			// text_with_star_start2 before the spans are rebuilt.
			val smallText2 = config?.smallText ?: context.getString(R.string.paywall_smalltext)
			val smallText = context.getString(R.string.text_with_star_start2)
			val proxySmallText = smallText.replace("#", smallText2)
			binding.linkTextView.setSpanText(proxySmallText)
			binding.linkTextView.updateSpans()

			if (config?.buttonColor != null)
			{
				update3 = true
				theme.buttonColor = config.buttonColor!!
			}
			if (config?.buttonTextColor != null)
			{
				update3 = true
				theme.buttonTextColor = config.buttonTextColor!!
			}

			if (update3)
			{
				binding.theme = theme
			}

			// The transparency values are percents: 60 becomes alpha 0.6.
			if (config?.priceTransparency != null) binding.product0PriceText.alpha = config.priceTransparency!! / 100f
			if (config?.priceSize != null) binding.product0PriceText.setTextSize(config.priceSize!!)
			if (data?.config?.closeCrossTransparency != null) binding.buttonClose.alpha = data?.config?.closeCrossTransparency!! / 100f
		}
	}

	fun updateProductViewsFromData()
	{
		if (onboardPaywallViewUtils.showing.not()) return

		// Every product view is hidden first, so that only the branch matching the count shows its
		// views again.
		binding.loading.gone()
		binding.product0Button.gone()
		binding.product0PriceText.gone()
		binding.product1Button.gone()
		binding.product2Button.gone()

		binding.product31Button.gone()
		binding.product32Button.gone()
		binding.product33Button.gone()

		val products = data?.products
		// Reset before branching; updateProductView below reads this count, so it must be set
		// before those calls.
		onboardPaywallViewUtils.productsCount = 0

		if (products != null)
		{
			if (products.size == 1)
			{
				onboardPaywallViewUtils.productsCount = 1
				binding.product0Button.visible()
				binding.product0PriceText.visible()
				updateProductView(0, products[0])
			}
			else if (products.size == 2)
			{
				onboardPaywallViewUtils.productsCount = 2
				binding.product1Button.visible()
				binding.product2Button.visible()
				updateProductView(0, products[0])
				updateProductView(1, products[1])
			}
			else if (products.size >= 3)
			{
				onboardPaywallViewUtils.productsCount = 3
				binding.product31Button.visible()
				binding.product32Button.visible()
				binding.product33Button.visible()
				updateProductView(0, products[0])
				updateProductView(1, products[1])
				updateProductView(2, products[2])
			}
		}

		// A null or empty list leaves the count at 0, and the loading indicator shows instead.
		if (onboardPaywallViewUtils.productsCount == 0)
		{
			binding.loading.visible()
		}

		// The title swap happens only when the binding has the three-product title.
		if (binding.titleFor3Products != null)
		{
			binding.title.setVisible(onboardPaywallViewUtils.productsCount < 3)
			binding.titleFor3Products?.setVisible(onboardPaywallViewUtils.productsCount >= 3)
		}

		updateProductsSelect()
	}

	fun updateProductsSelect()
	{
		if (onboardPaywallViewUtils.showing.not()) return

		val selectedProduct = state.selectedProduct

		if (onboardPaywallViewUtils.productsCount == 1)
		{
			// A single product is always marked selected, whatever state.selectedProduct holds.
			binding.product0Button.setIsSelected(true)
		}
		else if (onboardPaywallViewUtils.productsCount == 2)
		{
			binding.product1Button.setIsSelected(selectedProduct == 0)
			binding.product2Button.setIsSelected(selectedProduct == 1)
		}
		else if (onboardPaywallViewUtils.productsCount == 3)
		{
			binding.product31Button.setIsSelected(selectedProduct == 0)
			binding.product32Button.setIsSelected(selectedProduct == 1)
			binding.product33Button.setIsSelected(selectedProduct == 2)
		}
	}

	fun updateProductView(productId: Int, productData: PaywallProductData)
	{
		// With one product, the separate price line shows either the regular price wrapped by
		// text_with_star_end ('#' replaced) or, for a discount, the old price struck through.
		// Setting paintFlags to 0 clears any strike-through left from an earlier discount render.
		if (onboardPaywallViewUtils.productsCount == 1 && productId == 0)
		{
			binding.product0Button.setData(productData)
			val proxyPrice = context.getString(R.string.text_with_star_end)
			val luckyPrice = proxyPrice.replace("#", productData.priceText(context,
				R.string.paywall_price_per_week_after_free_period2,
				R.string.paywall_price_per_month_after_free2_period,
				R.string.paywall_price_per_year_after_free2_period,
				R.string.paywall_price_lifetime,
			))
			if (productData.isDiscount().not())
			{
				binding.product0PriceText.text = luckyPrice
				binding.product0PriceText.paintFlags = 0
			}
			else
			{
				binding.product0PriceText.text = productData.priceText(context, customPriceText = productData.priceOld)
				binding.product0PriceText.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
			}
		}
		else if (onboardPaywallViewUtils.productsCount == 2)
		{
			if (productId == 0)
			{
				binding.product1Button.setData(productData)
			}
			else if (productId == 1)
			{
				binding.product2Button.setData(productData)
			}
		}
		else if (onboardPaywallViewUtils.productsCount == 3)
		{
			if (productId == 0)
			{
				binding.product31Button.setData(productData)
			}
			else if (productId == 1)
			{
				binding.product32Button.setData(productData)
			}
			else if (productId == 2)
			{
				binding.product33Button.setData(productData)
			}
		}
	}
}
