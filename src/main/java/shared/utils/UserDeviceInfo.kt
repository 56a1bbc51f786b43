/*
 * Builds four lines of text for the device brand, model, Android release with SDK level, and the
 * app's version name.
 */
package shared.utils

import android.os.Build
import shared.SharedApp

fun getUserDeviceInfo(): String {
    val brand = Build.BRAND // Производитель
    val model = Build.MODEL // Модель
    val androidVersion = Build.VERSION.RELEASE // Версия Android
    val sdk = Build.VERSION.SDK_INT // Версия SDK
    val appVersion = SharedApp.appParams.appVersionName // Версия приложения

    return "$brand\n$model\nAndroid version: $androidVersion($sdk)\nApplication version: $appVersion"
}
