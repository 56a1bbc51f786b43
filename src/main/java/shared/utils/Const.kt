/*
 * String constants shared across modules, named for audio messages and a paywall purchase.
 */
package shared.utils

const val audioMessage: String = "audioMessage"
const val audioMessagePaywallPurchase: String = "audio_message_paywall_purchase"
