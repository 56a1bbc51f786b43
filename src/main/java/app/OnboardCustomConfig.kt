package app

import shared.paywalls.data.PaywallCustomConfigBase

/**
 * Data class implementing PaywallCustomConfigBase with one nullable customValue, null by default.
 */
data class OnboardCustomConfig(val customValue: String? = null) : PaywallCustomConfigBase
