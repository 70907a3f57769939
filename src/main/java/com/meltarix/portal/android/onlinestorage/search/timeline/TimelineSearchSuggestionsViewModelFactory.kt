/*
 * Builds the search-suggestions ViewModel for the ViewModelProvider from five injected
 * collaborators, which the factory keeps and hands over unchanged each time the provider asks for
 * an instance.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.search.timeline.search.SuggestionsHistoryProvider
import com.meltarix.portal.android.onlinestorage.search.timeline.search.SuggestionsListCleaner
import com.meltarix.portal.android.onlinestorage.search.timeline.searchspotlight.TimelineSearchSpotlight
import javax.inject.Inject

class TimelineSearchSuggestionsViewModelFactory @Inject constructor(
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val suggestionsExtension: SuggestionsExtension,
    private val suggestionsHistoryProvider: SuggestionsHistoryProvider,
    private val timelineSearchSpotlight: TimelineSearchSpotlight,
    private val suggestionsListCleaner: SuggestionsListCleaner
) :
    ViewModelProvider.Factory {

    /**
     * modelClass is not consulted: every call constructs a new TimelineSearchSuggestionsViewModel
     * with the same injected objects. The cast to T is unchecked because of erasure, so a
     * mismatched request only surfaces where the caller uses the result.
     */
    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return TimelineSearchSuggestionsViewModel(
            onlineStorageAccountManager,
            suggestionsExtension,
            suggestionsHistoryProvider,
            timelineSearchSpotlight,
            suggestionsListCleaner
        ) as T
    }
}
