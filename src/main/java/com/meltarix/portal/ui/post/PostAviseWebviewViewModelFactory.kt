/*
 * Builds PostAviseWebviewViewModel for ViewModelProvider. It takes the view model's collaborators
 * by constructor injection and adds Dispatchers.IO as the background dispatcher, so the view
 * model's coroutines run on the IO pool.
 */
package com.meltarix.portal.ui.post

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.network.MailCommunicatorProvider

import kotlinx.coroutines.Dispatchers
import javax.inject.Inject

class PostAviseWebviewViewModelFactory @Inject constructor(
    private val postAviseWebpageUrlManager: PostAviseWebpageUrlManager,
    private val preferences: Preferences,
    private val mailCommunicatorProvider: MailCommunicatorProvider,
    private val identitiesProviderClient: IdentitiesProviderClient,
    private val ottProvider: OTTProvider,
    private val tracker: Tracker,
    private val featureManager: FeatureManager,
    private val postAviseAccountBrandMatcher: PostAviseAccountBrandMatcher
) : ViewModelProvider.Factory {
    /**
     * The requested modelClass is not checked; a PostAviseWebviewViewModel is always built and
     * cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        PostAviseWebviewViewModel(
            postAviseWebpageUrlManager,
            preferences,
            mailCommunicatorProvider,
            identitiesProviderClient,
            ottProvider,
            Dispatchers.IO,
            tracker,
            featureManager,
            postAviseAccountBrandMatcher
        ) as T
}
