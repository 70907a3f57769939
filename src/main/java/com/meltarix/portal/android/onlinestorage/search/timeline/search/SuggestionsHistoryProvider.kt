/*
 * Builds a new SuggestionsHistory on every call. It is backed by an AccountSuggestionsHistoryStore
 * over the preferences that ModuleSharedPrefsRegistry returns for the given account.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.search

import javax.inject.Inject

import android.content.Context
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.utils.ModuleSharedPrefsRegistry

/**
 * Hands out the search suggestion history of an account, kept in the account's own preferences.
 */
class SuggestionsHistoryProvider @Inject constructor(private val context: Context) {

    fun getSuggestionHistoryFor(accountId: AccountId): SuggestionsHistory =
        SuggestionsHistory(AccountSuggestionsHistoryStore(ModuleSharedPrefsRegistry.getSuggestionsHistoryPrefs(accountId, context)))
}
