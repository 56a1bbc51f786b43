package app.worker.extract

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only archiveFile, uri and targetLocation must be given; every other field has a default.
 */
@Entity
data class ExtractWorkerItem(
    val archiveFile: String,
    val uri: String?,
    val folder: String = "",
    val password: String? = null,
    val extractFiles: List<String>? = null,
    val targetLocation: String,
    val requestPassword: Boolean = false,
    val incorrectPassword: Boolean = false,
    val isError: Boolean = false,
    val errorMessage: String? = null
) {
    // Kept out of the constructor so it takes no part in equals, hashCode, copy or toString
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L
}
