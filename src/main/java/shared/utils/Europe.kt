package shared.utils

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/** EU and EEA members, the UK and Switzerland: where consent rules for ads and analytics apply. */
private val europeCountries = setOf(
    "at", "be", "bg", "hr", "cy", "cz", "dk", "ee", "fi", "fr", "de", "gr", "hu", "ie", "it", "lv", "lt", "lu",
    "mt", "nl", "pl", "pt", "ro", "sk", "si", "es", "se", "is", "li", "no", "gb", "ch",
)

/** The SIM's country, else the network's, else the locale's decides. */
fun isCountryInEurope(context: Context): Boolean {
    val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    val country = listOf(telephony?.simCountryIso, telephony?.networkCountryIso, Locale.getDefault().country)
        .firstOrNull { !it.isNullOrBlank() }?.lowercase(Locale.ROOT)
    return country in europeCountries
}
