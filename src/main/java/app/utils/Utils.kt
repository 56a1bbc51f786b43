/*
 * Holds small Context and time helpers used across the app.
 */
@file:JvmName("UtilsKt")

package app.utils

import android.content.Context

/**
 * From Android R on, it checks all-files access; on older versions, both read and write storage
 * permissions must be granted.
 */
fun Context.storagePermissionsAvailable(): Boolean = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
    android.os.Environment.isExternalStorageManager()
} else androidx.core.content.ContextCompat.checkSelfPermission(
    this,
    android.Manifest.permission.READ_EXTERNAL_STORAGE
) == android.content.pm.PackageManager.PERMISSION_GRANTED &&
        androidx.core.content.ContextCompat.checkSelfPermission(
            this,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == android.content.pm.PackageManager.PERMISSION_GRANTED

/**
 * Works in the default time zone. Calendar clamps the day, so March 31 becomes the last day of
 * February. Dividing by 1000 drops the milliseconds.
 */
fun oneMonthAgoEpochSeconds(): Long {
    val calendar = java.util.Calendar.getInstance()
    calendar.add(java.util.Calendar.MONTH, -1)
    return calendar.timeInMillis / 1000
}
