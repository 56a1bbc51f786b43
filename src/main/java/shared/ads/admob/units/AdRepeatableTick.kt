/*
 * Main-thread runnable that advances an AdRepeatable's countdown while its timer runs.
 */
package shared.ads.admob.units

internal class AdRepeatableTick(val repeatable: AdRepeatable) : Runnable {
    override fun run() {
        if (repeatable.timer != null) repeatable.tick()
    }
}
