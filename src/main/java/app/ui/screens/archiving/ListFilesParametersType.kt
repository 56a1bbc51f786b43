package app.ui.screens.archiving

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavType
import com.google.gson.Gson

/**
 * Route argument holding ListFilesParameters as the JSON that NavDestination puts in the route
 * (Navigation has already URL-decoded it); the parsed value travels in the Bundle as a Parcelable.
 */
val listFilesParametersType = object : NavType<ListFilesParameters>(isNullableAllowed = false) {
    override fun get(bundle: Bundle, key: String): ListFilesParameters? =
        BundleCompat.getParcelable(bundle, key, ListFilesParameters::class.java)

    override fun parseValue(value: String): ListFilesParameters = Gson().fromJson(value, ListFilesParameters::class.java)

    override fun put(bundle: Bundle, key: String, value: ListFilesParameters) = bundle.putParcelable(key, value)
}
