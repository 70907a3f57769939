/*
 * Supplies ExternalSharesViewModel to ViewModelProvider. Each create call builds a new
 * ConnectedSharesRepository from the injected account manager, expiry decider, share-altered bus
 * and user-info repository. The same ExternalShareAlteredEventBus instance goes to both the
 * repository and the view model, so the view model can observe share changes on that bus.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.external

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus
import com.meltarix.portal.android.onlinestorage.restfsrepository.UserInfoRepository
import com.meltarix.portal.android.onlinestorage.search.EventBusToRxJavaConverter
import com.meltarix.portal.android.onlinestorage.shares.ConnectedSharesRepository
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareAlteredEventBus
import javax.inject.Inject

class ExternalSharesViewModelFactory @Inject constructor(
    private val shareExpirityDecider: ShareExpirityDecider,
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val externalShareAlteredEventBus: ExternalShareAlteredEventBus,
    private val eventBusToRxJavaConverter: EventBusToRxJavaConverter,
    private val userInfoRepository: UserInfoRepository,
    private val confirmationDialogEventBus: ConfirmationDialogEventBus
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts only classes that ExternalSharesViewModel can be assigned to, such as
        // ExternalSharesViewModel itself or ViewModel, so the unchecked cast below holds for every
        // accepted class.
        if (!modelClass.isAssignableFrom(ExternalSharesViewModel::class.java)) {
            throw RuntimeException("${modelClass.canonicalName} is not assignable from SharedWithMeViewModel")
        }
        // A fresh repository is built here each time, so view models created by this factory do
        // not share one.
        return ExternalSharesViewModel(
            ConnectedSharesRepository(
                onlineStorageAccountManager,
                shareExpirityDecider,
                externalShareAlteredEventBus,
                userInfoRepository
            ),
            externalShareAlteredEventBus,
            confirmationDialogEventBus,
            eventBusToRxJavaConverter
        ) as T
    }
}
