/*
 * Declares an injectable subclass of SearchViewModel that adds no behaviour and passes its three
 * constructor arguments straight through, giving a distinct view model type.
 */
package app.ui.screens.search

import android.app.Application
import app.file.SelectionService
import app.ui.navigation.NavigationManager
import javax.inject.Inject

class SearchViewModelFirst @Inject constructor(
    navigationManager: NavigationManager,
    application: Application? = null,
    selectionService: SelectionService
) : SearchViewModel(
    navigationManager = navigationManager,
    application = application,
    selectionService = selectionService
)
