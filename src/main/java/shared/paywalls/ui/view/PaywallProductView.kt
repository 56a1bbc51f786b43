/*
 * A FrameLayout that inflates the product card layout into itself and exposes its binding to the
 * binding adapters.
 */
package shared.paywalls.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.databinding.PaywallProductBinding
import shared.paywalls.data.PaywallProductData
import shared.viewsUi.onClick
import shared.viewsUi.setVisible

/** One product card of the paywall: its period or own text, its price and a check mark when selected. */
class PaywallProductView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val binding = PaywallProductBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Starts unselected, so one of the two marks is visible from creation.
     */
    init { setIsSelected(false) }

    fun setOnButtonClick(action: () -> Unit) = binding.productButton.onClick(action)

    /**
     * Exactly one of checked and unchecked is visible at a time.
     */
    fun setIsSelected(selected: Boolean) {
        binding.checked.setVisible(selected)
        binding.unchecked.setVisible(!selected)
    }

    fun setData(data: PaywallProductData) {
        // A custom text replaces the period text.
        binding.productText.text = data.customProductText ?: data.periodText(context)
        binding.productPriceText.text = data.priceText(context)
    }
}
