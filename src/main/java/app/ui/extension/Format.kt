package app.ui.extension

fun isZipFile(path: String): Boolean = path.endsWith(".zip", ignoreCase = true)
