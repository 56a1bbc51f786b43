package shared.viewsUi

/**
 * Adds and removes go into a pending list. The visible list is rebuilt only in applyDirtyObservers,
 * so changes made during iteration don't affect the pass in progress.
 */
class ListenersHandler<T> {
    val listeners: List<T> get() = listenersList

    private var dirty = false
    private val listenersList = arrayListOf<T>()
    private val newListeners = arrayListOf<T>()

    fun addListener(listener: T): T {
        // Duplicates are ignored by equality.
        if (!newListeners.contains(listener)) {
            newListeners.add(listener)
            dirty = true
        }
        return listener
    }

    fun removeListener(listener: T): Boolean {
        val remove = newListeners.remove(listener)
        if (remove) {
            dirty = true
            return true
        }
        return false
    }

    fun removeAllListeners() {
        dirty = true
        newListeners.clear()
    }

    fun forListeners(block: T.() -> Unit) {
        applyDirtyObservers()
        listeners.forEach { block(it) }
    }

    fun applyDirtyObservers() {
        if (dirty) {
            dirty = false
            listenersList.clear()
            listenersList.addAll(newListeners)
        }
    }
}
