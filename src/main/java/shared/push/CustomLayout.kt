/*
 * Bundles optional notification layout resources and RemoteViews callbacks, with every field
 * defaulting to null or false.
 */
package shared.push

import android.content.Context
import android.widget.RemoteViews
import androidx.annotation.LayoutRes

/**
 * Each callback receives a Context and the RemoteViews to change, and returns nothing.
 */
data class CustomLayout (
	@LayoutRes
	val customLayoutRes: Int? = null,
	@LayoutRes
	val customLayoutAndroid12Res: Int? = null,
	@LayoutRes
	val customLayoutAndroid12BigRes: Int? = null,
	val fallbackToSimpleLayoutWhenError: Boolean = false,
	val customisationCode: ((Context, RemoteViews) -> Unit)? = null,
	val customisationCodeAndroid12BBig: ((Context, RemoteViews) -> Unit)? = null,
)
