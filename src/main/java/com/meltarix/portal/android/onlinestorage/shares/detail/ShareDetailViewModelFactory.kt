/*
 * Builds ShareDetailViewModel instances for the Android ViewModelProvider from dependencies
 * injected through the constructor. When the provider calls create, the stored repository, URL
 * constructor, expiry decider, dialog event bus, settings and tracker are passed into the view
 * model in that order.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.android.onlinestorage.config.AppSettingsPreferences
import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider
import com.meltarix.portal.android.onlinestorage.shares.ShareUrlConstructor
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import javax.inject.Inject

class ShareDetailViewModelFactory @Inject constructor(
        private val tracker: Tracker,
        private val shareUrlConstructor: ShareUrlConstructor,
        private val sharesRepository: SharesRepository,
        private val shareExpirityDecider: ShareExpirityDecider,
        private val confirmationDialogEventBus: ConfirmationDialogEventBus,
        private val appSettingsPreferences: AppSettingsPreferences
) : ViewModelProvider.Factory {

    /**
     * The requested modelClass is not consulted: a ShareDetailViewModel is returned for any class
     * and cast to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ShareDetailViewModel(sharesRepository,
                shareUrlConstructor,
                shareExpirityDecider,
                confirmationDialogEventBus,
                appSettingsPreferences,
                tracker) as T
    }
}
