package app.utils

enum class ZipCharset(
    val charsetName: String
) {
    IBM866("IBM866"),
    ISO_8859_5("ISO-8859-5"),
    X_IBM_1125_P_100_1997("x-ibm-1125_P100-1997"),
    X_IBM_1131_P_100_1997("x-ibm-1131_P100-1997"),
    X_IBM_1124("x-IBM1124"),
    UTF_16("UTF-16"),
    UTF_8("UTF-8"),
    US_ASCII("US-ASCII");

    companion object {
        /**
         * Matches the exact, case-sensitive name; any other string, including an empty one, falls
         * back to UTF_8.
         */
        fun getByValue(charsetName: String): ZipCharset {
            var charset: ZipCharset? = null
            VALUES.run {
                for (item in this) {
                    if (item.charsetName == charsetName) {
                        charset = item
                        break
                    }
                }
            }
            return charset ?: UTF_8
        }

        /**
         * Declared after getByValue but initialized with the companion, before any call can use
         * it. Only the charsets that the platform has are offered.
         */
        val VALUES = values().filter { java.nio.charset.Charset.isSupported(it.charsetName) }
    }
}
