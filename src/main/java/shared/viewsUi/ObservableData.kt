package shared.viewsUi

/**
 * Holds one value and calls the registered observers with it each time set is called.
 */
class ObservableData<T>(init: T, val noRepeatValue: Boolean = false) {
    val value: T get() = _value

    private var _value: T = init
        private set(value) {
            field = value
        }

    private val listeners = ListenersHandler<(T) -> Unit>()

    fun set(value: T) {
        // With noRepeatValue, a value equal to the current one, compared with equals, is stored
        // without any observers being called.
        if (!noRepeatValue || this._value != value) {
            this._value = value
            listeners.apply {
                applyDirtyObservers()
                // Observers added or removed during this loop only take effect on the next set.
                for (listener in listeners) {
                    listener(this@ObservableData._value)
                }
            }
        }
    }

    /**
     * The observer is first called with the current value, then registered, and it is returned so
     * it can be passed to removeObserver later.
     */
    fun lastAndObserve(observer: (T) -> Unit) =
        observer(_value).run { observe(observer) }

    fun observe(observer: (T) -> Unit): (T) -> Unit {
        return listeners.addListener(observer)
    }

    fun removeObserver(observer: (T) -> Unit): Boolean {
        return listeners.removeListener(observer)
    }

    fun removeAllObservers() {
        return listeners.removeAllListeners()
    }
}
