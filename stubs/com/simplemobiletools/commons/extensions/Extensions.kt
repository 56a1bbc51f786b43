// Stand-in for Simple-Commons' extension helpers (com.simplemobiletools.commons.extensions): storage paths and
// cursor column readers.
package com.simplemobiletools.commons.extensions

import android.content.Context
import android.database.Cursor
import android.os.Environment

/** The root of the primary shared storage. */
fun Context.getInternalStoragePath(): String = Environment.getExternalStorageDirectory().absolutePath.trimEnd('/')

@get:JvmName("internalStoragePath")
val Context.internalStoragePath: String get() = getInternalStoragePath()

/** The root of the first removable storage volume (an SD card), or "" when there is none. */
fun Context.getSDCardPath(): String = getExternalFilesDirs(null).filterNotNull()
    .firstOrNull { Environment.isExternalStorageRemovable(it) }?.absolutePath?.substringBefore("/Android/data") ?: ""

val Context.sdCardPath: String get() = getSDCardPath()

fun Cursor.getStringValue(key: String): String? = getString(getColumnIndexOrThrow(key))

fun Cursor.getLongValue(key: String): Long = getLong(getColumnIndexOrThrow(key))
