/*
 * Holds the home screen's filter settings as an immutable value and builds one from stored
 * preferences, using fixed fallbacks for anything missing.
 */
package app.ui.screens.home

import app.utils.FilterOrder
import app.utils.FilterSort
import app.utils.FilterViewAs
import app.utils.SharedPreferencesManager

data class FilterData(
    val viewAs: FilterViewAs = FilterViewAs.List,
    val sortBy: FilterSort = FilterSort.Name,
    val order: FilterOrder = FilterOrder.Ascending,
    val showHidden: Boolean = true,
    val isSdCard: Boolean = false,
    val archivesFirst: Boolean = false
) {
    /**
     * Set once at construction: true only when order is Descending.
     */
    val isDescending = order == FilterOrder.Descending
    
    companion object {
        /**
         * Reads only four settings; isSdCard and archivesFirst stay false. A null manager yields
         * List, Name, Descending, showHidden true.
         */
        fun getFromPreferences(preferences: SharedPreferencesManager?): FilterData {
            val viewAs = preferences?.filter?.viewAs ?: FilterViewAs.List
            val sort = preferences?.filter?.sort ?: FilterSort.Name
            val order = preferences?.filter?.order ?: FilterOrder.Descending
            val showHidden = preferences?.filter?.showHidden ?: true
            
            return FilterData(
                viewAs = viewAs,
                sortBy = sort,
                order = order,
                showHidden = showHidden
            )
        }
    }
}
