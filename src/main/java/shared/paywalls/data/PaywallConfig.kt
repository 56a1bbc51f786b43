package shared.paywalls.data

/**
 * Texts and looks of a paywall from remote config; a null field keeps the view's own default.
 * Colors are ARGB ints, transparencies percents, times seconds.
 */
data class PaywallConfig(
    val titles: List<String?>? = null,
    val subtitles: List<String?>? = null,
    val texts: List<String?>? = null,
    val features: List<String?>? = null,
    val images: List<String>? = null,
    val productsTexts: List<String?>? = null,
    val productsPriceTexts: List<String?>? = null,
    val productsTrialTexts: List<String?>? = null,
    val smallText: String? = null,
    val buttonText: String? = null,
    val buttonAcceptText: String? = null,
    val buttonColor: Int? = null,
    val buttonTextColor: Int? = null,
    val buttonAnimate: Boolean? = null,
    val buttonAnimateColor: Int? = null,
    val buttonAnimateTimeSec: Int? = null,
    val priceTransparency: Int? = null,
    val priceSize: Float? = null,
    val closeVisible: Boolean? = null,
    val closeCrossTimeSec: Int? = null,
    val closeCrossTransparency: Int? = null,
    val closeCrossSizePercent: Float? = null,
    val showTermsPage: Boolean? = null,
    val showNoPayment: Boolean? = null,
    val noPaymentText: String? = null,
    val bottomTextTransparency: Int? = null,
)
