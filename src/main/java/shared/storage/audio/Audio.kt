/*
 * A singleton holding one constant, the tag string "Audio".
 */
package shared.storage.audio

object Audio {
    @Suppress("PropertyName")
    val TAG = "Audio"
}
