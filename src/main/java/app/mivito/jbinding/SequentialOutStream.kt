/*
 * An output stream that discards everything written and logs each chunk's size. An empty chunk
 * throws; otherwise the full length counts as consumed.
 */
package app.mivito.jbinding

import net.sf.sevenzipjbinding.ISequentialOutStream
import net.sf.sevenzipjbinding.SevenZipException

import timber.log.Timber

internal class SequentialOutStream : ISequentialOutStream {
    override fun write(data: ByteArray): Int {
        if (data.isEmpty()) {
            throw SevenZipException("null data")
        }
        Timber.d("Data to write: " + data.size);
        return data.size // Return amount of proceed data
    }
}
