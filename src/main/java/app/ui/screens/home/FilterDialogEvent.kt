/*
 * Events from the filter dialog: three carry one changed setting each, and Apply and Close carry
 * no data.
 */
package app.ui.screens.home

import app.utils.FilterSort
import app.utils.FilterViewAs

sealed class FilterDialogEvent {
    data class ViewAsChanged(val viewAs: FilterViewAs) : FilterDialogEvent()
    /**
     * Sort direction travels as a Boolean, matching FilterData.isDescending.
     */
    data class SortOrderChanged(val isDescending: Boolean) : FilterDialogEvent()
    data class SortTypeChanged(val type: FilterSort) : FilterDialogEvent()
    object Apply : FilterDialogEvent()
    object Close : FilterDialogEvent()
}
