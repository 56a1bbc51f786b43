/*
 * Checks whether a configured set of runtime permissions is held and, if not, asks for them one at
 * a time through the Perms helpers. A caller invokes update, which runs check and tells listeners
 * when the result differs from the last one. On a false result, update starts request, which walks
 * a numeric id through ten flag-guarded base permissions and then the extra permission strings.
 * The pass moves on after each grant, stops at the first denial, and keeps its progress in shared
 * fields, so only one pass runs at a time.
 */
package shared.perms

import android.content.Context

class PermsRequester(
    val manageStorage: Boolean = false,
    val readVideo: Boolean = false,
    val readImage: Boolean = false,
    val readAudio: Boolean = false,
    val readAll: Boolean = false,
    val writeMedia: Boolean = false,
    val writeAll: Boolean = false,
    val camera: Boolean = false,
    val record: Boolean = false,
    val notifications: Boolean = false,
    val otherPermissions: List<String>? = null,
) {
    /**
     * Receives a tag and a message for each step; leaving it null turns logging off.
     */
    var onLog: ((String, String) -> Unit)? = null

    /**
     * Null until the first update, so that first call always counts as a change and notifies
     * listeners.
     */
    private var isGranted: Boolean? = null

    fun update(context: Context) {
        val priorIsGranted = isGranted
        isGranted = check(context)

        onLog?.invoke("PermsRequester", "update | isGranted $isGranted")

        // Listeners and requests fire only on a change, so calling update again while still denied
        // neither notifies again nor asks again.
        if (isGranted != priorIsGranted) {
            onLog?.invoke("PermsRequester", "update | isGranted $isGranted changed")

            listeners.toList().forEach { listener -> // for removeListener calls inside
                listener.onStateUpdated(isGranted!!) }

            if (isGranted == false) {
                onLog?.invoke("PermsRequester", "request")
                val permsRequester: PermsRequester = this
                // Listeners get the result of the request pass, not a fresh check, so they see
                // false as soon as one permission is refused.
                request(context) { onRequestGranted ->
                    onLog?.invoke("PermsRequester", "isRequestGranted $onRequestGranted")
                    permsRequester.requestShowingCompleted = true
                    permsRequester.listeners.toList().forEach { listener -> // for removeListener calls inside
                        listener.onStateUpdated(onRequestGranted)
                        listener.onRequestComplete(onRequestGranted)
                    }
                }
            }
        }
    }

    /**
     * Number of fixed ids, 0 to 9, handled by requestNext; extra permissions start at this id.
     */
    private val requestBasePermsIdsCount = 10

    fun check(context: Context): Boolean {
        // Returns false at the first missing permission without checking later ones; with every
        // flag off and no extras the result is true.
        if (manageStorage) if (!Perms.checkManageStorage(context)) return false
        if (readAll) if (!Perms.checkRead(context, maxSdk = 28, isGrantedOutOfRange = true)) return false
        if (readVideo) if (!Perms.checkReadVideo(context)) return false
        if (readImage) if (!Perms.checkReadImages(context)) return false
        if (readAudio) if (!Perms.checkReadAudio(context)) return false
        if (writeMedia) if (!Perms.checkWriteMedia(context)) return false
        if (writeAll) if (!Perms.checkWrite(context)) return false
        if (camera) if (!Perms.checkCam(context)) return false
        if (record) if (!Perms.checkRecord(context)) return false
        if (notifications) if (!Perms.checkNotif(context)) return false

        otherPermissions?.let {
            it.forEach { permission ->
                if (!Perms.check(context, permission)) return false
            }
        }

        return true
    }

    /**
     * Set while a pass runs, so a second update cannot start an overlapping pass that would
     * overwrite requestPermId.
     */
    private var isRequest = false
    private var onRequestComplete: ((isGranted: Boolean) -> Unit)? = null
    private var requestIsGranted = false
    private var requestPermId = 0

    /**
     * Set true after a request pass finishes, whether granted or not; nothing in this class sets
     * it back to false.
     */
    var requestShowingCompleted = false

    /**
     * Fixed at construction because otherPermissions is a val; for example, two extra strings give
     * 12 ids, 0 through 11.
     */
    private val requestPermsIdsCount = requestBasePermsIdsCount + (otherPermissions?.size ?: 0)

    private fun request(context: Context, onComplete: (isGranted: Boolean) -> Unit) {

        if (isRequest) {
            onLog?.invoke("PermsRequester", "request already started")
            return
        }
        isRequest = true

        onLog?.invoke("PermsRequester", "request")

        // Clearing isRequest before the callback lets listeners run another update that starts a
        // new pass.
        onRequestComplete = {
            isRequest = false
            onComplete(it)
        }

        // Starts at -1 because requestNext increments before using the id, so the first id tried
        // is 0.
        requestPermId = -1
        requestIsGranted = true

        onLog?.invoke("PermsRequester", "requestNext from request")
        requestNext(context)
    }

    // Ids 0..9 are the base permissions, the rest index into otherPermissions
    private fun requestNext(context: Context) {
        // A flag that is off falls through to the final else, where the id minus 10 is negative,
        // getOrNull returns null, and the next id is tried. With only camera set and no extras,
        // ids 0 to 6 are skipped, 7 asks for the camera, and after a grant 8 and 9 are skipped and
        // 10 completes the pass with true.
        requestPermId++
        onLog?.invoke("PermsRequester", "requestNext | requestPermId $requestPermId count $requestPermsIdsCount")
        // Reaching the end means every permission asked for was granted, because a denial
        // completes the pass earlier in onOneRequestComplete.
        if (requestPermId >= requestPermsIdsCount) {
            onLog?.invoke("PermsRequester", "requestNext | onRequestComplete granted $requestIsGranted requestPermId >= requestPermsIdsCount")
            onRequestComplete?.invoke(requestIsGranted)
            return
        }

        val permsRequester = this

        // The request order differs from check: writeAll is asked at id 5, before writeMedia at 6.
        if (requestPermId == 0 && manageStorage) {
            Perms.withManageStorage(context) { isGranted ->
                permsRequester.onOneRequestComplete(context, isGranted) } } else
        if (requestPermId == 1 && readAll) {
            Perms.withRead(context) { isGranted ->
                permsRequester.onOneRequestComplete(context, isGranted) } } else
        if (requestPermId == 2 && readVideo) {
            Perms.withReadVideo(context) { isGranted ->
                permsRequester.onOneRequestComplete(context, isGranted) } } else
        if (requestPermId == 3 && readImage) {
            Perms.withReadImages(context) { isGranted ->
                permsRequester.onOneRequestComplete(context, isGranted) } } else
        if (requestPermId == 4 && readAudio) {
            Perms.withReadAudio(context) { isGranted ->
                permsRequester.onOneRequestComplete(context, isGranted) } } else
        if (requestPermId == 5 && writeAll) {
            Perms.withWrite(context) { isGranted ->
                permsRequester.onOneRequestComplete(context, isGranted) } } else
        if (requestPermId == 6 && writeMedia) {
            Perms.withWriteMedia(context) { isGranted ->
                permsRequester.onOneRequestComplete(context, isGranted) } } else
        if (requestPermId == 7 && camera) {
            Perms.withCam(context) { isGranted ->
                permsRequester.onOneRequestComplete(context, isGranted) } } else
        if (requestPermId == 8 && record) {
            Perms.withRecord(context) { isGranted ->
                permsRequester.onOneRequestComplete(context, isGranted) } } else
        if (requestPermId == 9 && notifications) {
            Perms.withNotif(context) { isGranted ->
                permsRequester.onOneRequestComplete(context, isGranted) } }
        else {

            val otherPermId = requestPermId - requestBasePermsIdsCount

            val otherPerm = otherPermissions?.getOrNull(otherPermId)

            if (otherPerm == null) {
                onLog?.invoke("PermsRequester", "requestNext from otherPermission == null")
                // Skipped ids recurse synchronously, so one call can step through several ids.
                requestNext(context)
            }
            else Perms.with(context, otherPerm) { isGranted ->
                permsRequester.onOneRequestComplete(context, isGranted) } } }

    /**
     * A denial ends the pass at once, and permissions with higher ids are not asked for.
     */
    private fun onOneRequestComplete(context: Context, isGranted: Boolean) {
        onLog?.invoke("PermsRequester", "onOneRequestComplete isGranted $isGranted")
        if (isGranted) {
            onLog?.invoke("PermsRequester", "requestNext | from onOneRequestComplete")
            requestNext(context)
        }
        else {
            // This is the only place it becomes false, and it happens just before finishing, so a
            // pass that runs past the last id always reports true.
            requestIsGranted = false
            onLog?.invoke("PermsRequester", "onOneRequestComplete | onRequestComplete granted $requestIsGranted")
            onRequestComplete?.invoke(false)
        }
    }

    interface Listener {
        fun onStateUpdated(isGranted: Boolean) {}
        fun onRequestComplete(isGranted: Boolean) {} }

    /**
     * Listeners are notified in the order they were added; addListener ignores a listener that is
     * already present.
     */
    private var listeners: MutableList<Listener> = mutableListOf()
    fun addListener(listener: Listener) { if (!listeners.contains(listener))
        listeners.add(listener) }
    fun removeListener(listener: Listener) { listeners.remove(listener) }

    /**
     * Drops only the listeners; a pass already under way keeps running and still sets
     * requestShowingCompleted.
     */
    fun release() {
        listeners.clear() } }
