package com.meltarix.portal.ui.search

import android.database.Cursor
import android.database.MatrixCursor
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.meltarix.portal.android.lib.commands.RxCommandExecutor
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.ui.search.database.RecentSearchSuggestion
import com.meltarix.portal.ui.search.database.SearchSuggestionsDao
import com.meltarix.portal.util.viewmodel.Event
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

private const val CURSOR_ID: Int = -1
/**
 * Delays in milliseconds; a remote search waits 300 + 200 = 500 ms.
 */
private const val DELAY_BEFORE_LOCAL_SEARCH = 300L
private const val ADDITIONAL_DELAY_BEFORE_REMOTE_SEARCH = 200L

/**
 * State of the mail search: typed queries are searched in the local mails at once and on the
 * server shortly after (only the last query of a quick series runs), suggestions show a web search
 * for the query and the user's recent searches, and the given mails of an order are fetched.
 */
class SearchActivityViewModel(
    private val searchSuggestionsDao: SearchSuggestionsDao,
    private val rxCommandExecutor: RxCommandExecutor,
    private val ioDispatcher: CoroutineDispatcher,
    private val searchRepo: SearchRepo,
    private val trackerHelper: Tracker
) : ViewModel() {

    private val showLoading = MutableLiveData<Event<Boolean>>()
    private val errorLoading = MutableLiveData<Event<Throwable>>()
    private val localUpdate = MutableLiveData<Pair<Long, String>>()
    private val openUrlInChromeTab = MutableLiveData<Event<String>>()
    private val searchQuery = MutableLiveData<Event<String>>()
    private val suggestions = MutableLiveData<Cursor>()
    private var searchJob: Job? = null

    fun getShowLoadingLiveData(): LiveData<Event<Boolean>> = showLoading

    fun getErrorLoadingLiveData(): LiveData<Event<Throwable>> = errorLoading

    /** The account and query whose local results the screen shall show. */
    fun getLocalUpdateLiveData(): LiveData<Pair<Long, String>> = localUpdate

    fun getOpenUrlInChromeTabLiveData(): LiveData<Event<String>> = openUrlInChromeTab

    fun getSearchQueryLiveData(): LiveData<Event<String>> = searchQuery

    /** Rows with the columns _id, queryString and suggestionType. */
    fun getSuggestionsLiveData(): LiveData<Cursor> = suggestions

    /**
     * Searches [query] in the account (-100: all accounts). A newer query cancels the older one
     * while it is still waiting.
     */
    fun searchForQuery(query: String, accountId: Long) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            delay(DELAY_BEFORE_LOCAL_SEARCH)
            localUpdate.value = accountId to query
            delay(ADDITIONAL_DELAY_BEFORE_REMOTE_SEARCH)
            runRemoteSearch { searchRepo.search(query, accountId) }
        }
    }

    /**
     * Fetches the mails with the given ids of the account from the server.
     */
    fun doSearchMailIdsOnRemote(mailIds: List<String>, accountId: Long) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            runRemoteSearch { searchRepo.search(mailIds, accountId) }
        }
    }

    private suspend fun runRemoteSearch(search: suspend () -> Unit) {
        showLoading.value = Event(true)
        try {
            search()
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            Timber.w(e, "Remote search failed")
            errorLoading.value = Event(e)
        } finally {
            showLoading.value = Event(false)
        }
    }

    fun cancelQuery() {
        searchJob?.cancel()
        searchJob = null
        showLoading.value = Event(false)
    }

    /**
     * Keeps a submitted query as a recent search; blank queries are not kept.
     */
    fun saveQuery(query: String?) {
        val trimmed = query?.trim().orEmpty()
        if (trimmed.isEmpty()) {
            return
        }
        viewModelScope.launch(ioDispatcher) {
            searchSuggestionsDao.insert(
                RecentSearchSuggestion(0, trimmed, System.currentTimeMillis(), RecentSearchSuggestion.TYPE_REGULAR_SUGGESTION)
            )
        }
    }

    /** The recent searches, newest first. */
    fun requestInitialSuggestions() {
        loadSuggestions(null)
    }

    /** A web search for [query] followed by the recent searches containing it. */
    fun requestSuggestions(query: String) {
        loadSuggestions(query)
    }

    private fun loadSuggestions(query: String?) {
        viewModelScope.launch {
            suggestions.value = withContext(ioDispatcher) { buildSuggestions(query) }
        }
    }

    private fun buildSuggestions(query: String?): Cursor {
        val rows = MatrixCursor(
            arrayOf(RecentSearchSuggestion.KEY_ID, RecentSearchSuggestion.KEY_QUERY_STRING, RecentSearchSuggestion.KEY_SUGGESTION_TYPE)
        )
        if (query != null) {
            rows.addRow(arrayOf<Any>(CURSOR_ID, query, RecentSearchSuggestion.TYPE_PAID_SUGGESTION))
        }
        val recent = if (query == null) searchSuggestionsDao.getRecentSuggestions()
        else searchSuggestionsDao.getRecentSuggestions("%$query%")
        recent.use {
            val idIndex = it.getColumnIndexOrThrow(RecentSearchSuggestion.KEY_ID)
            val textIndex = it.getColumnIndexOrThrow(android.app.SearchManager.SUGGEST_COLUMN_QUERY)
            val seen = HashSet<String>()
            while (it.moveToNext()) {
                val text = it.getString(textIndex)
                if (seen.add(text)) {
                    rows.addRow(arrayOf<Any>(it.getLong(idIndex), text, RecentSearchSuggestion.TYPE_REGULAR_SUGGESTION))
                }
            }
        }
        return rows
    }

    /**
     * A recent search is searched again; the web search opens in the browser.
     */
    fun suggestionClicked(position: Int) {
        val cursor = suggestions.value ?: return
        if (!cursor.moveToPosition(position)) {
            return
        }
        val text = cursor.getString(cursor.getColumnIndexOrThrow(RecentSearchSuggestion.KEY_QUERY_STRING))
        if (cursor.getInt(cursor.getColumnIndexOrThrow(RecentSearchSuggestion.KEY_SUGGESTION_TYPE)) ==
            RecentSearchSuggestion.TYPE_PAID_SUGGESTION
        ) {
            openUrlInChromeTab.value = Event(text)
        } else {
            searchQuery.value = Event(text)
        }
    }
}
