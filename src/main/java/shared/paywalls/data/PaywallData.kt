package shared.paywalls.data

/**
 * One paywall to show: its type ("onboard", "onboard_paywall", "inside", ...), layout id,
 * orientation ("v"/"h"), config and products; source tells where it was opened from.
 */
data class PaywallData(
    val type: String?,
    val paywallId: Int?,
    val orientation: String? = null,
    val defaultConfig: PaywallConfig? = null,
    val customConfig: PaywallCustomConfigBase? = null,
    val products: List<PaywallProductData>? = null,
    val defaultProductIndex: Int = 0,
    val source: String? = null,
) {
    val config: PaywallConfig? get() = defaultConfig

    /** True once the store has given the products to offer. */
    val isCorrectProducts: Boolean get() = !products.isNullOrEmpty()
}
