/*
 * Exposes a string setting read by key from RemoteConfig, with a test override that get() returns
 * in place of the lookup; construction reads once, then registers the instance.
 */
package shared.remoteconfig.values

import shared.remoteconfig.RemoteConfig
import shared.remoteconfig.RemoteValue

/**
 * Remote string setting
 */
class RemoteString(
    key: String,

    default: String,

    /**
     * Test string value (will be used instead getting from RemoteConfig instead)
     */
    testValue: String? = null
): RemoteValue<String>(
    key,
    default
) {
    override fun get(): String {
        if (this.testValue != null) {
            return this.testValue!!
        }

        val firebaseValue = RemoteConfig.getString(key)

        if (firebaseValue != null) {
            isDefault = false
        }

        value = firebaseValue ?: value

        return value
    }
    init {
        super.testValue = testValue
        get()
        RemoteConfig.addValue(this)
    }

    override fun trySetTestValueString(newTestValue: String?): Boolean {
        // Unlike the numeric settings, the text is stored as is, untrimmed, and null clears the
        // override.
        this.testValue = newTestValue

        updateValue()
        return true
    }
}
