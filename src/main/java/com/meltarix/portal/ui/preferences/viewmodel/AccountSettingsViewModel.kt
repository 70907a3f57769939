/*
 * Holds the state for the account settings screen. It fetches the user's post avise state in the
 * background, stores that state on the account and publishes it through LiveData. It also runs the
 * account data cleanup in the background while it reports progress. initLiveData seeds the state
 * from the account's cached value. getPostAviseUserState refreshes it only when online and
 * otherwise posts a string resource to errorLiveData. Failures in either coroutine are logged, not
 * surfaced.
 */
package com.meltarix.portal.ui.preferences.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.meltarix.portal.account.Account
import com.meltarix.portal.android.lib.architecture.SingleLiveData
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.injection.modules.AccountCleanupModule
import com.meltarix.portal.ui.post.PostAviseRequestManager
import com.meltarix.portal.ui.post.PostAviseUserState
import com.meltarix.portal.util.viewmodel.Event

import de.web.mobile.android.mail.R

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

import timber.log.Timber

class AccountSettingsViewModel(
        private val postAviseRequestManager: PostAviseRequestManager,
        private val connectivityManager: ConnectivityManagerWrapper,
        private val backgroundDispatcher: CoroutineContext
) : ViewModel() {

    val postAviseUserStateLiveData = MutableLiveData<PostAviseUserState>()
    /**
     * Starts at -1, which is not a resource id, and later holds a string resource id such as the
     * no-connection message.
     */
    val errorLiveData = SingleLiveData<Int>().also { it.value = -1 }
    val accountDeletionProgress = MutableLiveData<Event<Boolean>>()

    /**
     * Attached to the fetch coroutine so that a failing status request is logged through Timber
     * instead of going uncaught.
     */
    private val postAviseStateExceptionHandler = AccountSettingsViewModelExceptionHandler(CoroutineExceptionHandler.Key)

    fun initLiveData(account: Account?) {
        // A null account or a null cached state leaves the LiveData unchanged.
        account?.postAviseUserState?.let { postAviseUserStateLiveData.value = it }
    }

    fun getPostAviseUserState(account: Account) {
        if (connectivityManager.isConnectedToInternet()) {
            viewModelScope.launch(backgroundDispatcher + postAviseStateExceptionHandler) {
                val postAviseUserState = postAviseRequestManager.getPostAviseStatus(account.uuid)
                // The state is saved on the account before it is published, so observers never see
                // a value that is not yet stored.
                account.storePostAviseState(postAviseUserState)
                // postValue is needed because this runs on the background dispatcher, off the main
                // thread.
                postAviseUserStateLiveData.postValue(postAviseUserState)
            }
        } else {
            // Assigned directly, so this method has to be called on the main thread.
            errorLiveData.value = R.string.toast_no_connection
        }
    }

    fun deleteAccount(accountUuid: String) {
        // Event(true) here and Event(false) in the finally block bracket the cleanup, so progress
        // ends even when cleaning throws.
        accountDeletionProgress.postValue(Event(true))

        viewModelScope.launch(backgroundDispatcher) {
            try {
                // Builds a cleanup component scoped to this one account uuid.
                val deletionComponent = ComponentProvider.getApplicationComponent().accountCleanupBuilder()
                        .accountCleanupModule(AccountCleanupModule(accountUuid)).build()
                deletionComponent.accountDataCleaner().clean()
            } catch (e: Exception) {
                Timber.e(e, "An error occured while deleting the account")
            } finally {
                accountDeletionProgress.postValue(Event(false))
            }
        }
    }
}
