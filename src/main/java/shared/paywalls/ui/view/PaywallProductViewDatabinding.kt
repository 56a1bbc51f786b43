/*
 * Tints and colors the parts of a PaywallProductView through its public binding.
 */
package shared.paywalls.ui.view

import android.content.res.ColorStateList

/** Binding adapters of the paywall_themed layouts for the product cards. */
fun _setButtonColor(view: PaywallProductView, color: Int) {
    // The tint recolors the button's background while keeping its shape.
    view.binding.productButton.backgroundTintList = ColorStateList.valueOf(color)
}

fun _setCheckColor(view: PaywallProductView, color: Int) {
    // Both marks share the tint, so changing the selection does not change the color.
    view.binding.checked.imageTintList = ColorStateList.valueOf(color)
    view.binding.unchecked.imageTintList = ColorStateList.valueOf(color)
}

fun _setTextColor(view: PaywallProductView, color: Int) {
    view.binding.productText.setTextColor(color)
    view.binding.productPriceText.setTextColor(color)
}
