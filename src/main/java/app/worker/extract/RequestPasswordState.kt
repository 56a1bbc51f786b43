/*
 * Immutable prompt state for one archive: visibility, entered password, incorrect-password flag.
 */
package app.worker.extract

data class RequestPasswordState(
    val archiveFile: String,
    val password: String? = null,
    val incorrectPassword: Boolean = false,
    val show: Boolean = false,
)
