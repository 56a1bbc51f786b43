package shared.storage.audio

import android.net.Uri

/** represents audio file / media storage item */
data class AudioData(
    val contentId: Long?,
    val uri: Uri?,
    val title: String,
    val displayName: String,
    val path: String,
    /** duration in milliseconds */
    val durationMs: Long,
    val addedTimeMs: Long?,
    val modifiedTimeMs: Long?,
    val takenTimeMs: Long? = null,
    val isMusic: Boolean? = null,

    )
