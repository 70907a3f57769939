/*
 * Builds HostActivityViewModel for the lifecycle view model provider, passing its injected
 * dependencies and Dispatchers.IO as the background context for the smart inbox check.
 */
package com.meltarix.portal.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.modules.AttentionMessageSharedPreferences
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore

import kotlinx.coroutines.Dispatchers
import javax.inject.Inject

class HostActivityViewModelFactory @Inject constructor(
    private val smartInboxPermissionStore: SmartInboxPermissionStore,
    private val attentionMessageSharedPreferences: AttentionMessageSharedPreferences,
    private val featureManager: FeatureManager
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is not consulted; every request returns a HostActivityViewModel through an
        // unchecked cast to T.
        return HostActivityViewModel(
            smartInboxPermissionStore,
            attentionMessageSharedPreferences,
            featureManager,
            Dispatchers.IO
        ) as T
    }
}
