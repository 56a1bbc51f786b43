/*
 * Holds one paywall product's price, currency, billing period and trial length, and turns them
 * into display strings. The text methods pick a pattern, either by period or from
 * customPricePattern or customTrialPattern, and replace its first "#" with a price or trial text.
 * The Context overloads read string resources and either delegate to the String overloads or
 * mirror them. priceValueInPeriod rescales priceValue between week, month and year, and
 * priceInPeriod formats the result in priceCurrency through formatCurrency. The discount fields
 * are computed once at construction from priceValue and priceOldValue.
 */
package shared.paywalls.data

import android.content.Context
import androidx.annotation.StringRes
import com.seldenex.shared.R
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

data class PaywallProductData(
    val sku: String,
    val price: String,
    val priceValue: Double,
    val priceCurrency: Currency,
    val period: ProductPeriod,
    val daysFree: Int,
    val name: String? = null,
    val priceOld: String? = null,
    val priceOldValue: Double? = null,
    val customProductText: String? = null,
    val customPricePattern: String? = null,
    val customTrialPattern: String? = null,
    val isSubs: Boolean = true,
    val subsOfferId: Int = 0
) {
    /**
     * Percentage saved against the old price, or null when priceOldValue is null; for example,
     * priceValue 6.0 and priceOldValue 10.0 give 100 * (1 - 0.6) = 40.0.
     */
    val discountPercent = priceOldValue?.let { 100.0 * (1.0 - priceValue.toDouble() / it.toDouble()) }
    /**
     * toInt truncates toward zero, so 39.9 becomes 39.
     */
    val discountPercentInt = discountPercent?.toInt()

    /**
     * Uses the locale's currency layout but forces the given currency, then spaces the symbol
     * apart from the digits.
     */
    fun formatCurrency(amount: Double, currency: Currency, locale: Locale = Locale.getDefault()): String {
        val format = NumberFormat.getCurrencyInstance(locale)
        format.currency = currency

        val s = format.format(amount)
        return separateNumberAndTextWithSpace(s)
    }

    // Inserts a space at the first boundary between numeric and non-numeric characters
    private fun separateNumberAndTextWithSpace(text: String): String {
        if (text.isEmpty())
            return text
        // Characters treated as part of the number. Only the first switch between numeric and
        // other characters gets a space, so "$9.99" becomes "$ 9.99" by an insert at index 1.
        val numbers = listOf('0','1','2','3','4','5','6','7','8','9','.',',','+','-')
        val startWithNumber = numbers.contains(text[0])
        for (index in 1..<text.length)
            if (startWithNumber != numbers.contains(text[index]))
                return StringBuilder(text).insert(index, " ").toString()
        return text
    }

    /**
     * Checks the display string priceOld, not priceOldValue, so this can be true while
     * discountPercent is null.
     */
    fun isDiscount() = priceOld != null

    /**
     * daysFree selects the plural form, and the first "#" in that string becomes the day count.
     */
    fun trialTextDays(context: Context): String =
        context.resources.getQuantityString(R.plurals.plural_N_days, daysFree).replaceFirst("#", daysFree.toString())

    /**
     * A set customTrialPattern takes precedence over the pattern argument, and its first "#"
     * receives the day text.
     */
    fun trialText(context: Context, pattern: String): String = trialTextDays(context).let {
        val pat = customTrialPattern ?: pattern
        return pat.replaceFirst("#", it)
    }

    /**
     * Resolves the resource and delegates, so customTrialPattern still overrides it.
     */
    fun trialText(context: Context, @StringRes patternResId: Int = R.string.paywall_N_free_caps): String =
        trialText(context, context.getString(patternResId))

    /**
     * forever maps to the lifetime text here and in periodPerText.
     */
    fun periodText(context: Context): String =
        when (period) {
            ProductPeriod.week -> context.getString(R.string.paywall_week)
            ProductPeriod.month -> context.getString(R.string.paywall_month)
            ProductPeriod.year -> context.getString(R.string.paywall_year)
            ProductPeriod.forever -> context.getString(R.string.paywall_lifetime_subscription)
        }

    fun periodPerText(context: Context): String =
        when (period) {
            ProductPeriod.week -> context.getString(R.string.paywall_per_week)
            ProductPeriod.month -> context.getString(R.string.paywall_per_month)
            ProductPeriod.year -> context.getString(R.string.paywall_per_year)
            ProductPeriod.forever -> context.getString(R.string.paywall_lifetime_subscription)
        }

    /**
     * A non-null customPricePattern is returned whatever the period is.
     */
    fun pricePattern(weekPattern: String, monthPattern: String, yearPattern: String, foreverPattern: String): String {
        customPricePattern?.let { return it }

        return when (period) {
            ProductPeriod.week -> weekPattern
            ProductPeriod.month -> monthPattern
            ProductPeriod.year -> yearPattern
            ProductPeriod.forever -> foreverPattern
        }
    }

    /**
     * Chooses only among the resource patterns by period and does not read customPricePattern.
     */
    fun pricePattern(
        context: Context,
        @StringRes weekPatternResId: Int = R.string.paywall_price_week,
        @StringRes monthPatternResId: Int = R.string.paywall_price_month,
        @StringRes yearPatternResId: Int = R.string.paywall_price_year,
        @StringRes foreverPatternResId: Int = R.string.paywall_price_lifetime
    ): String {
        return when (period) {
            ProductPeriod.week -> context.getString(weekPatternResId)
            ProductPeriod.month -> context.getString(monthPatternResId)
            ProductPeriod.year -> context.getString(yearPatternResId)
            ProductPeriod.forever -> context.getString(foreverPatternResId)
        }
    }

    /**
     * When priceText is given, it fills the "#" instead of price.
     */
    fun priceText(
        weekPattern: String,
        monthPattern: String,
        yearPattern: String,
        foreverPattern: String,
        priceText: String? = null
    ): String =
        pricePattern(weekPattern, monthPattern, yearPattern, foreverPattern)
            .replaceFirst("#", priceText ?: price)

    /**
     * Resource-based counterpart: customPriceText, when given, fills the "#" instead of price.
     */
    fun priceText(
        context: Context,
        @StringRes weekPatternResId: Int = R.string.paywall_price_week,
        @StringRes monthPatternResId: Int = R.string.paywall_price_month,
        @StringRes yearPatternResId: Int = R.string.paywall_price_year,
        @StringRes foreverPatternResId: Int = R.string.paywall_price_lifetime,
        customPriceText: String? = null
    ): String =
        pricePattern(context, weekPatternResId, monthPatternResId, yearPatternResId, foreverPatternResId)
            .replaceFirst("#", customPriceText ?: price)


    /**
     * Converts with fixed factors: 4.28 weeks per month, 52.14 weeks per year and 12 months per
     * year. For example, a weekly 2.99 becomes 2.99 * 4.28 = 12.7972 per month, and a yearly 59.99
     * becomes about 1.15 per week. Any pair involving forever returns priceValue unchanged.
     */
    fun priceValueInPeriod(period: ProductPeriod): Double =
        if (this.period == period)
            priceValue
        else
            when (this.period) {
                ProductPeriod.week -> when (period) {
                    ProductPeriod.month -> priceValue * 4.28
                    ProductPeriod.year -> priceValue * 52.14
                    else -> priceValue
                }
                ProductPeriod.month -> when (period) {
                    ProductPeriod.week -> priceValue / 4.28
                    ProductPeriod.year -> priceValue * 12
                    else -> priceValue
                }
                ProductPeriod.year -> when (period) {
                    ProductPeriod.week -> priceValue / 52.14
                    ProductPeriod.month -> priceValue / 12
                    else -> priceValue
                }
                else -> priceValue
            }

    /**
     * Formats with the default locale and the product's own currency.
     */
    fun priceInPeriod(period: ProductPeriod): String =
        formatCurrency(priceValueInPeriod(period), priceCurrency)

    /**
     * The pattern follows the target period argument, not the product's period, and
     * customPricePattern is not used.
     */
    fun priceTextInPeriod(
        period: ProductPeriod,
        weekPattern: String,
        monthPattern: String,
        yearPattern: String,
        foreverPattern: String
    ): String = priceInPeriod(period).let { price ->
        when (period) {
            ProductPeriod.week -> weekPattern
            ProductPeriod.month -> monthPattern
            ProductPeriod.year -> yearPattern
            ProductPeriod.forever -> foreverPattern
        }.replaceFirst("#", price)
    }

    /**
     * Reads all four resources before delegating, even though only the one for period is used.
     */
    fun priceTextInPeriod(
        context: Context,
        period: ProductPeriod,
        @StringRes weekPatternResId: Int = R.string.paywall_price_week,
        @StringRes monthPatternResId: Int = R.string.paywall_price_month,
        @StringRes yearPatternResId: Int = R.string.paywall_price_year,
        @StringRes foreverPatternResId: Int = R.string.paywall_price_lifetime
    ): String =
        priceTextInPeriod(
            period,
            context.getString(weekPatternResId),
            context.getString(monthPatternResId),
            context.getString(yearPatternResId),
            context.getString(foreverPatternResId))
}
