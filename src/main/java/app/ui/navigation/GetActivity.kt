package app.ui.navigation

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * This walks the ContextWrapper chain through baseContext until it finds an Activity. It returns
 * null when the chain ends in a context that is neither, such as the application context.
 */
fun Context.getActivity(): Activity? {
    if (this is Activity) return this
    if (this is ContextWrapper) return baseContext.getActivity()
    return null
}
