/*
 * Product billing periods, each paired with its ISO 8601 duration string, except forever.
 */
package shared.paywalls.data

enum class ProductPeriod(val str : String) {
    forever("forever"),
    year("P1Y"),
    month("P1M"),
    week("P1W"),
}
