/*
 * Exposes an int setting read by key from RemoteConfig, where a test override beats the fetched
 * value. Construction sets the override, calls get() once to fill value, then registers with
 * RemoteConfig.
 */
package shared.remoteconfig.values

import shared.remoteconfig.RemoteConfig
import shared.remoteconfig.RemoteValue

/**
 * Remote int setting
 */
class RemoteInt(
    key: String,

    default: Int,

    /**
     * Test int value (will be used instead getting from RemoteConfig instead)
     */
    testValue: Int? = null
): RemoteValue<Int>(
    key,
    default
) {
    override fun get(): Int {
        if (this.testValue != null) {
            return this.testValue!!
        }

        val firebaseValue = RemoteConfig.getInt(key)

        // A non-null result also marks the value as no longer default.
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
        if (newTestValue == null) {
            this.testValue = null

            updateValue()
            return true
        } else {
            val cleared = newTestValue.lowercase().trim()

            // Only whole numbers parse: "42 " gives 42, while "4.2" yields null, clearing the
            // override and returning false.
            val asInt = cleared.toIntOrNull()

            this.testValue = asInt

            updateValue()
            return asInt != null
        }
    }
}
