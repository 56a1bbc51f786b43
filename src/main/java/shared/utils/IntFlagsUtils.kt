/*
 * Bit-flag helpers on Int that set, clear and test flags, plus printing the binary form.
 */
package shared.utils

fun Int.printFlags() {
    val r = Integer.toBinaryString(this)
    println(r)
}

fun Int.addFlag(flag: Int): Int {
    return this or flag
}

fun Int.clearFlag(flag: Int): Int {
    return this and flag.inv()
}

fun Int.getFlag(flag: Int): Boolean {
    // True only if every bit of flag is set; for example 0b101.getFlag(0b110) is false because 5
    // and 6 gives 4.
    return this.and(flag) == flag
}
