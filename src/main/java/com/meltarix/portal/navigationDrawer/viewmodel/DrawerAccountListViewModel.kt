/*
 * Keeps the navigation drawer's account list in LiveData. A content observer registered during
 * construction calls onChanged, which reloads the accounts from the repository on the background
 * dispatcher and posts the mapped list. The observer is unregistered in onCleared. The selected
 * account id starts from the last-used id held in preferences.
 */
package com.meltarix.portal.navigationDrawer.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.navigationDrawer.data.DrawerAccountRepresentation
import com.meltarix.portal.navigationDrawer.data.toDrawerAccountRepresentation
import com.meltarix.portal.navigationDrawer.repo.AccountListRepo
import com.meltarix.portal.ui.maillist.viewmodel.ObserverProvider

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.launch

class DrawerAccountListViewModel(
    observerProvider: ObserverProvider,
    private val backgroundDispatcher: CoroutineContext,
    private val preferences: Preferences,
    private val accountListRepo: AccountListRepo
) : ViewModel(), DrawerAccountListChangeListener {

    val accountListLiveData: MutableLiveData<List<DrawerAccountRepresentation>> = MutableLiveData()
    /**
     * This must be initialised before the init block below, because Kotlin runs property
     * initialisers and init blocks in declaration order.
     */
    private val drawerAccountListContentObserver: DrawerAccountListContentObserver = observerProvider.provideDrawerAccountListObserver(this)

    init {
        // Registering here means any later account view change triggers a reload, even before the
        // first explicit loadAccountList call.
        drawerAccountListContentObserver.register()
    }

    /**
     * -1L is the fallback value handed to preferences. selectedAccount re-reads preferences with
     * this id on every access.
     */
    var selectedAccountId: Long = preferences.getLastUsedAccountId(-1L)

    val selectedAccount: Account?
        get() = preferences.getAccount(selectedAccountId)

    fun loadAccountList() {
        viewModelScope.launch(backgroundDispatcher) {
            val drawerAccountRepr = accountListRepo.getAccounts()
                .map { it.toDrawerAccountRepresentation() }
            // postValue is needed because this runs on the background dispatcher, not the main
            // thread. A later post before delivery replaces an earlier one.
            accountListLiveData.postValue(drawerAccountRepr)
        }
    }

    override fun onCleared() {
        drawerAccountListContentObserver.unregister()
    }

    override fun onChanged() {
        loadAccountList()
    }
}
