/*
 * Holds one keyed config value with a default, a remote value and an optional test override, and
 * reports changes in the resolved value to a single callback. Subclasses decide in get how these
 * sources combine, and how a test value string is parsed. lastValue stores what get last returned,
 * so updateValue, which runs after each remote fetch, fires the callback only when the result
 * differs.
 */
package shared.remoteconfig

abstract class RemoteValue<T : Any>(val key: String, default: T) {
    var default: T = default
        private set
    /**
     * While no remote value has come, the current value follows the new default.
     */
    fun setDefault(newDefault: T) {
        default = newDefault
        if (isDefault && value != newDefault) {
            value = newDefault
            // lastValue is refreshed here so the next updateValue does not report this change a
            // second time.
            lastValue = get()
            onValueChanged?.invoke(lastValue)
        }
    }
    protected var value: T = default
    protected var isDefault: Boolean = true
    private var lastValue: T = default
    abstract fun get(): T
    var testValue: T? = null
        protected set
    abstract fun trySetTestValueString(newTestValue: String?): Boolean

    private var onValueChanged: ((newValue: T) -> Unit)? = null
    /**
     * Only one callback is kept, so registering replaces the earlier one, and invokeNow delivers
     * the current value at once.
     */
    fun onValueChanged(
        invokeNow: Boolean = true,
        onValueChanged: ((newValue: T) -> Unit)? = null
    ) {
        this.onValueChanged = onValueChanged
        if (invokeNow) onValueChanged?.invoke(get())
    }


    protected fun updateValue() {
        val oldValue = lastValue
        val newValue = get()
        lastValue = newValue
        if (newValue != oldValue)
            onValueChanged?.invoke(newValue)
    }

    open fun release() {
        onValueChanged = null
    }

    fun onRemoteFetched(isSuccess: Boolean) {
        updateValue()
    }


    override fun toString(): String {
        return get().toString()
    }

    fun getValueAny(): Any = get()
    fun getValueString(): String = get().toString()
    fun getTestValueAny(): Any? = testValue
    fun getTestValueString(): String? = testValue?.toString()
}
