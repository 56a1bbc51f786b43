/*
 * Carries a nullable list of file paths between Android components as a Parcelable, wrapping each
 * path string in a FileParameter. writeToParcel and the CREATOR must agree on one layout: a
 * presence flag, then the size, then each item in order. from and toListString convert between
 * plain strings and that wrapped form.
 */
package app.ui.screens.archiving

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class ListFilesParameters(
    val filePathList: List<FileParameter>? = null
) : Parcelable {
    companion object {
        /**
         * Each string becomes one FileParameter in the same order, so two paths give two items; an
         * empty input gives an empty list, not null.
         */
        fun from(filePathList: List<String>): ListFilesParameters {
            return ListFilesParameters(
                filePathList = filePathList.map { FileParameter(path = it) }
            )
        }

        @JvmField
        val CREATOR: Parcelable.Creator<ListFilesParameters> = object : Parcelable.Creator<ListFilesParameters> {
            override fun createFromParcel(parcel: Parcel): ListFilesParameters {
                // A leading 0 marks a null list, otherwise the size and the items follow
                val list: ArrayList<FileParameter>? = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val items = ArrayList<FileParameter>(size)
                    var index = 0
                    while (index != size) {
                        // Items are read in the order writeToParcel wrote them, and each read must
                        // consume exactly what that item wrote, or every later read is misaligned.
                        items.add(parcelableCreator<FileParameter>().createFromParcel(parcel))
                        index++
                    }
                    items
                }
                return ListFilesParameters(
                    filePathList = list
                )
            }

            override fun newArray(size: Int): Array<ListFilesParameters?> = arrayOfNulls(size)
        }
    }

    fun toListString(): List<String>? {
        // A null list stays null here, so callers can tell an absent list from an empty one.
        return filePathList?.map { it.path }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val list = filePathList
        if (list == null) {
            dest.writeInt(0)
            return
        }
        // This flag must come before the size because the reader treats any nonzero first int as
        // "list present".
        dest.writeInt(1)
        dest.writeInt(list.size)
        for (parameter in list) {
            parameter.writeToParcel(dest, flags)
        }
    }
}
