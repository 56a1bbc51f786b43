/*
 * Base Application that runs the subclass's setup in onCreate before starting an ANR watchdog,
 * which reads SharedApp.appInterface; debug builds get no watchdog.
 */
package shared.app

import android.app.Application
import com.github.anrwatchdog.ANRWatchDog
import shared.SharedApp

abstract class SharedApplication : Application() {

    companion object {
        private const val SYMBOLS_LIMIT = 1500
    }

    override fun onCreate() {
        super.onCreate()
        initSharedAppParams()
        startAnrLogger()
    }

    abstract fun initSharedAppParams()

    fun startAnrLogger() {
        val appInterface = SharedApp.appInterface
        if (appInterface.isDebug) return

        ANRWatchDog()
            .setIgnoreDebugger(true)
            .setANRListener { error ->
                val text = error!!.stackTraceToString().take(SYMBOLS_LIMIT)
                appInterface.logAnr(text)
            }.start()
    }
}
