/*
 * Used and total storage plus the used fraction, zero when total is zero.
 */
package app.ui.screens.settings.settings

data class StorageData(
    val usageStorage: Float = 0F,
    val totalStorage: Float = 0F,
) {
    val percentUsageStorage: Float = if (totalStorage != 0F) usageStorage / totalStorage else 0F
}
