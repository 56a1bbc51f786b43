/*
 * Exposes a boolean setting read by key from RemoteConfig, with an optional test override that
 * takes priority. Construction stores the override, reads once through get() and then registers
 * the instance with RemoteConfig.
 */
package shared.remoteconfig.values

import shared.remoteconfig.RemoteConfig
import shared.remoteconfig.RemoteValue

/**
 * Remote boolean setting
 */
class RemoteBoolean(
    key: String,

    default: Boolean,

    /**
     * Test boolean value (will be used instead getting from RemoteConfig instead)
     */
    testValue: Boolean? = null
) : RemoteValue<Boolean>(
    key,
    default
) {
    override fun get(): Boolean {
        if (this.testValue != null) {
            return this.testValue!!
        }

        val firebaseValue = RemoteConfig.getBoolean(key)

        if (firebaseValue != null) {
            isDefault = false
        }

        // A null lookup keeps the last stored value.
        value = firebaseValue ?: value

        return value
    }
    init {
        super.testValue = testValue
        get()
        RemoteConfig.addValue(this)
    }

    override fun trySetTestValueString(newTestValue: String?): Boolean {
        if (newTestValue == null) {
            this.testValue = null
        } else {
            // So " TRUE " gives true, while "yes" or "2" give false; every input is accepted.
            val cleared = newTestValue.lowercase().trim()

            // true or 1 - true else false

            this.testValue = cleared == "true" || cleared == "1"
        }

        updateValue()

        return true
    }
}
