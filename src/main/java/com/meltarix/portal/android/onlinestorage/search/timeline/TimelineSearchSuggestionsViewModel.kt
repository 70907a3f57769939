/*
 * Turns the phrases typed on the timeline search screen into a list of suggestions and publishes
 * the list, a loading flag, errors and a search request through LiveData. Each phrase passed to
 * searchSuggestions goes into a PublishProcessor and is throttled. Each phrase that gets through
 * starts a request on an IO thread and cancels the one before it. The result is delivered on the
 * main thread. The lateinit history and subscription are set only by initialize, so it must run
 * before the members that read them. Selected or submitted queries may be written to the account's
 * history.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.android.lib.architecture.SingleLiveData
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseGeoSearchSuggestionsAggregation
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.OsmLocationAndCount
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.GeoSearch
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.TimelineSearchParams
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result.Error
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result.Success
import com.meltarix.portal.android.onlinestorage.search.timeline.search.Suggestion
import com.meltarix.portal.android.onlinestorage.search.timeline.search.SuggestionType
import com.meltarix.portal.android.onlinestorage.search.timeline.search.SuggestionsComparator
import com.meltarix.portal.android.onlinestorage.search.timeline.search.SuggestionsHistory
import com.meltarix.portal.android.onlinestorage.search.timeline.search.SuggestionsHistoryProvider
import com.meltarix.portal.android.onlinestorage.search.timeline.search.SuggestionsListCleaner
import com.meltarix.portal.android.onlinestorage.search.timeline.searchspotlight.TimelineSearchSpotlight
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import java.io.InterruptedIOException
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * Timeline search suggestions screen view model.
 */
class TimelineSearchSuggestionsViewModel(
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val suggestionsExtension: SuggestionsExtension,
    private val suggestionsHistoryProvider: SuggestionsHistoryProvider,
    private val timelineSearchSpotlight: TimelineSearchSpotlight,
    private val suggestionsListCleaner: SuggestionsListCleaner
) : ViewModel() {

    /**
     * Makes initialize idempotent: a second call returns before creating a second subscription or
     * telling the spotlight again.
     */
    private var initialized = false
    private lateinit var suggestionsHistory: SuggestionsHistory
    private lateinit var searchPhraseDisposable: Disposable
    private var suggestionsRequest: Disposable? = null

    private val suggestionsList = MutableLiveData<List<Suggestion>>()
    val suggestionsLiveData: LiveData<List<Suggestion>> = suggestionsList

    private val error = SingleLiveData<Throwable>()
    val errorLiveData: LiveData<Throwable> = error

    private val showLoading = MutableLiveData<Boolean>()
    val showLoadingLiveData: LiveData<Boolean> = showLoading

    private val showSearchResult = SingleLiveData<TimelineSearchParams>()
    val showSearchResultLiveData: LiveData<TimelineSearchParams> = showSearchResult

    private val searchPhraseProcessor = PublishProcessor.create<String>()

    var searchPhrase: String = ""

    fun initialize() {
        if (initialized) {
            return
        }
        initialized = true

        // History is scoped to the selected account id; the !! throws if no account is selected.
        suggestionsHistory = suggestionsHistoryProvider.getSuggestionHistoryFor(onlineStorageAccountManager.selectedAccountId!!)
        listenSearchPhrase()
        timelineSearchSpotlight.onTimelineSearchOpened()
    }

    private fun listenSearchPhrase() {
        // throttleLatest passes the first phrase at once, then at most one per 700 ms window,
        // keeping the latest. For example, if "b", "be" and "ber" arrive within 200 ms, "b" goes
        // out immediately, "ber" goes out when the window ends, and "be" is dropped.
        searchPhraseDisposable = searchPhraseProcessor
            .throttleLatest(700, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ searchPhrase ->
                requestSuggestions(searchPhrase)
            }, { t: Throwable ->
                Timber.e(t)
            })
    }

    private fun requestSuggestions(searchPhrase: String) {
        // Cancelling the previous request keeps a slower, older response from replacing the list
        // built for a newer phrase.
        suggestionsRequest?.takeIf { !it.isDisposed }?.dispose()
        suggestionsRequest = Single
            .just(searchPhrase)
            .map<Result<List<Suggestion>, Exception>> { query ->
                try {
                    // An empty phrase shows stored history in the reverse of getAll order. A
                    // phrase shorter than MIN_GEOSUGGESTIONS_QUERY_LENGTH gets an empty list
                    // without a network call. Anything longer queries geo suggestions.
                    when {
                        query.isEmpty() -> {
                            Success(suggestionsHistory.getAll().reversed())
                        }
                        query.length < MIN_GEOSUGGESTIONS_QUERY_LENGTH -> {
                            Success(listOf())
                        }
                        else -> {
                            // postValue is used because this map runs on an IO thread, where
                            // setting value directly is not allowed.
                            showLoading.postValue(true)
                            val geoSearchSuggestionsAggregation = onlineStorageAccountManager
                                .selectedAccount!!
                                .restFsClient
                                .getGeoSearchSuggestions(query)
                            Success(createAdapterSuggestions(geoSearchSuggestionsAggregation, query))
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions are wrapped as a Result instead of being thrown, so the
                    // subscriber's success branch decides how each failure is shown.
                    Error(e)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ result ->
                when (result) {
                    is Success -> {
                        showLoading.value = false
                        // The raw result is passed through suggestionsExtension before it reaches
                        // observers.
                        suggestionsList.value = suggestionsExtension.appendDefaultSuggestions(result.data)
                    }
                    is Error -> {
                        // SocketTimeoutException is a subclass of InterruptedIOException, so
                        // timeouts only hide the spinner and publish no error.
                        if (result.error is InterruptedIOException) {
                            showLoading.value = false
                        } else {
                            // SmartDriveException is still shown to the user but is not sent to
                            // crash reporting; every other error is both reported and shown.
                            if (result.error !is SmartDriveException) {
                                CrashInfo.submitHandledCrash(result.error)
                            }
                            error.value = result.error
                            showLoading.value = false
                        }
                    }
                }
            }, { throwable ->
                CrashInfo.submitHandledCrash(throwable)
            })
    }

    fun searchSuggestions(searchPhrase: String) {
        Timber.d("searchPhrase coming in: $searchPhrase")
        this.searchPhrase = searchPhrase
        searchPhraseProcessor.onNext(searchPhrase)
    }

    /**
     * Gathers the five location levels in a fixed order: country, state, city, street and suburb.
     * Duplicates are then merged and renamed, and the list is sorted against the query. sortedWith
     * is stable, so entries the comparator ranks equal keep this level order.
     */
    private fun createAdapterSuggestions(response: ResponseGeoSearchSuggestionsAggregation, query: String): List<Suggestion> {
        val mediaSummaries = mutableListOf<Suggestion>()
        mediaSummaries += convertAggregationToSuggestions(response.countryQuery, "countryIdName")
        mediaSummaries += convertAggregationToSuggestions(response.stateQuery, "stateIdName")
        mediaSummaries += convertAggregationToSuggestions(response.cityQuery, "cityIdName")
        mediaSummaries += convertAggregationToSuggestions(response.streetQuery, "streetIdName")
        mediaSummaries += convertAggregationToSuggestions(response.suburbQuery, "suburbIdName")

        val mergedList = suggestionsListCleaner.mergeAndRenameDuplicates(mediaSummaries)
        val comparator = SuggestionsComparator(query)
        return mergedList.sortedWith(comparator)
    }

    private fun convertAggregationToSuggestions(
        osmLocationAndCounts: List<OsmLocationAndCount>,
        geoIdName: String
    ): Collection<Suggestion> {
        return osmLocationAndCounts.map { osmLocationAndCount ->
            val osmLocation = osmLocationAndCount.osmLocation
            // Every element of one list gets the same type, derived from geoIdName. getValue
            // throws NoSuchElementException if the fragment's map has no location type for that
            // type.
            val suggestionType = SuggestionType.fromGeoIdName(geoIdName)
            Suggestion(
                osmLocation.name,
                suggestionType,
                osmLocationAndCount.count,
                osmLocation.address,
                geoSearchByIds = listOf(
                    GeoSearch(TimelineSearchSuggestionsFragment.SUGGESTION_TYPE_TO_LOCATION_TYPE.getValue(suggestionType), osmLocation.id)
                )
            )
        }
    }

    /**
     * Disposes the phrase subscription and any pending request, so no callback touches LiveData
     * after the ViewModel is cleared.
     */
    override fun onCleared() {
        searchPhraseDisposable.dispose()
        suggestionsRequest?.takeIf { !it.isDisposed }?.dispose()
    }

    @SuppressLint("CheckResult")
    fun onQuerySelected(suggestion: Suggestion) {
        // Only suggestions whose keepInHistory returns true are stored. The write runs on an IO
        // thread and its Disposable is not kept, so clearing the ViewModel does not cancel it.
        if (suggestion.keepInHistory()) {
            Completable
                .fromAction { suggestionsHistory.add(suggestion) }
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { Timber.d("added suggestions") },
                    { throwable -> CrashInfo.submitHandledCrash(throwable, "adding suggestions failed") }
                )
        }
    }

    /**
     * A non-empty query publishes a one-shot text geo search and passes a TEXT_SEARCH suggestion
     * with count 0 to the history path. An empty query only updates searchPhrase.
     */
    fun onQuerySubmitted(query: String) {
        searchPhrase = query
        if (query.isNotEmpty()) {
            showSearchResult.value = TimelineSearchParams(geoSearchByText = searchPhrase)
            onQuerySelected(Suggestion(query, SuggestionType.TEXT_SEARCH, 0))
        }
    }

    /**
     * Removal runs on the caller's thread. Re-sending the current phrase refreshes the list
     * through the same throttle, so an empty phrase shows the updated history.
     */
    fun onRemoveFromHistory(suggestion: Suggestion) {
        suggestionsHistory.remove(suggestion)
        searchSuggestions(searchPhrase)
    }

    companion object {
        /**
         * Geo suggestions are requested only for phrases at least this long.
         */
        const val MIN_GEOSUGGESTIONS_QUERY_LENGTH = 1
    }
}
