package shared.debugWidget

internal class RemoteConfigItemContentType(
    private val items: List<RemoteValueData>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Only the index is checked; items have no content type.
        items[index]
        // Null puts every row under one shared content type.
        return null
    }
}
