package shared.paywalls.data

/**
 * A host app's own settings for a paywall type, handed through PaywallData.customConfig.
 */
interface PaywallCustomConfigBase
