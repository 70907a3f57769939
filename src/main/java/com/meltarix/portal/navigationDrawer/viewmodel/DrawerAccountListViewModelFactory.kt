/*
 * Builds DrawerAccountListViewModel from the injected context, repository and preferences. It
 * wraps the context in a new ObserverProvider and passes Dispatchers.IO for background loading.
 */
package com.meltarix.portal.navigationDrawer.viewmodel

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.navigationDrawer.repo.AccountListRepo
import com.meltarix.portal.ui.maillist.viewmodel.ObserverProvider

import kotlinx.coroutines.Dispatchers
import javax.inject.Inject

class DrawerAccountListViewModelFactory @Inject constructor(private val context: Context, private val accountListRepo: AccountListRepo, private val preferences: Preferences) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored. Every request yields a DrawerAccountListViewModel, cast unchecked to
     * T, so asking for another class fails only where the result is used as that type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return DrawerAccountListViewModel(
            ObserverProvider(context),
            Dispatchers.IO,
            preferences,
            accountListRepo
        ) as T
    }
}
