/*
 * Creates SearchViewModel instances for the ViewModel framework from the injected repositories,
 * event source and transfer helper, passing the computation scheduler used to throttle queries.
 */
package com.meltarix.portal.android.onlinestorage.search.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents
import com.meltarix.portal.android.onlinestorage.search.SearchRepository
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class SearchViewModelFactory @Inject constructor(
        private val searchRepository: SearchRepository,
        private val resourceRepository: ResourceRepository,
        private val transferHelper: TransferHelper,
        private val containerEvents: ContainerEvents
) : ViewModelProvider.Factory {
    /**
     * modelClass is never checked: a SearchViewModel is always returned and cast to T, so this
     * factory must only be asked for that class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SearchViewModel(
                searchRepository,
                resourceRepository,
                containerEvents,
                transferHelper,
                Schedulers.computation()
        ) as T
    }
}
