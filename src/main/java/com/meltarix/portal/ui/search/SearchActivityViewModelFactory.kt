/*
 * Builds the search view model from injected dependencies and adds Dispatchers.IO as its
 * background dispatcher.
 */
package com.meltarix.portal.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.android.lib.commands.RxCommandExecutor
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.ui.search.database.SearchSuggestionsDao

import kotlinx.coroutines.Dispatchers
import javax.inject.Inject

class SearchActivityViewModelFactory @Inject constructor(
    private val searchSuggestionsDao: SearchSuggestionsDao,
    private val rxCommandExecutor: RxCommandExecutor,
    private val trackerHelper: Tracker,
    private val searchRepo: SearchRepo
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes such as ViewModel itself. Any unrelated class
        // throws IllegalArgumentException.
        if (!modelClass.isAssignableFrom(SearchActivityViewModel::class.java)) {
            throw IllegalArgumentException("Only SearchActivityViewModel can be created by this factory")
        }

        // The unchecked cast holds because T was checked above to be a supertype of the created
        // class. The arguments follow the constructor order, not the order of this class's fields.
        @Suppress("UNCHECKED_CAST")
        return SearchActivityViewModel(
            searchSuggestionsDao, rxCommandExecutor, Dispatchers.IO,
            searchRepo, trackerHelper
        ) as T
    }
}
