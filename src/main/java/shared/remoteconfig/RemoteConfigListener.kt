/*
 * Callbacks for when a remote config fetch finishes and when the config is torn down.
 */
package shared.remoteconfig

interface RemoteConfigListener {
    fun onRemoteFetched(isSuccess: Boolean)
    fun onRemoteDestroyed()
}
