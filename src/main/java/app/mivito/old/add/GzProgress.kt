/*
 * Receives the number of bytes read so far and the expected total.
 */
package app.mivito.old.add

interface GzProgress{
    fun progress(read: Long, max: Long)
}
