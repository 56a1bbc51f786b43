/*
 * Contract for checkable list items; the defaults only store the flag and ignore styling.
 */
package shared.viewsUi.lists

interface ISelectListItem {

     var isChecked: Boolean


    fun setCheck(isChecked: Boolean, isAnimate: Boolean = true) {
        this.isChecked = isChecked
    }

    fun setTextStyle(style: Int)
    {

    }

}
