package shared

import android.content.Context
import android.os.Bundle

/** Stands for what app.App hands the shared library, in tests that run without it. */
fun setTestAppInterface() {
    SharedApp.appInterface = object : SharedAppInterface() {
        override suspend fun waitOnboardShowReadySuspend() {}
        override fun showMainActivity(context: Context, extras: Bundle?) {}
    }
}
