/*
 * Turns an (index, item) key function into an index-only one by looking up the item.
 */
package shared.debugWidget

internal class RemoteConfigItemKey(
    private val key: (Int, RemoteValueData) -> Any?,
    private val items: List<RemoteValueData>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key.invoke(index, items[index])
    }
}
