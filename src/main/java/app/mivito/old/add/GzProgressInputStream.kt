/*
 * Buffered stream carrying an expected total, a progress listener, a read counter and an end flag.
 */
package app.mivito.old.add

import java.io.BufferedInputStream
import java.io.InputStream

class GzProgressInputStream(stream: InputStream?, val max: Long, val progress: GzProgress) :
    BufferedInputStream(stream) {
    var read: Long = 0
    var end = false
}
