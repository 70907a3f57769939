/*
 * Builds the onboarding view model from an account uuid and an optional campaign. Collaborators
 * are field-injected from the application component when the factory is constructed. The account
 * and the brand and country derived from it are resolved lazily, so they are read only when create
 * first needs them.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.helper.NetworkWatcherWrapper
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.manager.OnboardingWizardConfigSharedPrefWrapper
import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingTrackerHelper
import com.meltarix.portal.ui.smartinbox.SmartInboxPermissionStore

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers

class OnboardingViewModelFactory(
    private val accountUuid: String,
    private val campaign: String?
) : ViewModelProvider.Factory {

    /**
     * Injection runs at construction, so every lateinit field is set before create reads it.
     * Reading one earlier throws UninitializedPropertyAccessException.
     */
    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    @Inject
    lateinit var onboardingTrackerHelper: OnboardingTrackerHelper

    @Inject
    lateinit var smartInboxPermissionStore: SmartInboxPermissionStore

    @Inject
    lateinit var networkWatcherWrapper: NetworkWatcherWrapper

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var mailCommunicatorProvider: MailCommunicatorProvider

    @Inject
    lateinit var onboardingWizardConfigSharedPrefWrapper: OnboardingWizardConfigSharedPrefWrapper

    /**
     * Lazy, so preferences are read only after injection. The value is null when no account
     * matches the uuid.
     */
    private val account by lazy {
        preferences.getAccount(accountUuid)
    }
    private val brand by lazy {
        // brand id used when no account is found
        account?.brand ?: 4
    }
    private val countryIso by lazy {
        // Falls back to "de" when there is no account or its country code is null.
        account?.countryCodeIso ?: "de"
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes for OnboardingViewModel and for any supertype it is assignable to, such as
        // ViewModel itself.
        if (modelClass.isAssignableFrom(OnboardingViewModel::class.java)) {
            return OnboardingViewModel(
                accountUuid,
                smartInboxPermissionStore,
                networkWatcherWrapper,
                brand,
                countryIso,
                mailCommunicatorProvider,
                onboardingTrackerHelper,
                campaign,
                onboardingWizardConfigSharedPrefWrapper,
                Dispatchers.IO
            ) as T
        }
        // Any other requested class is rejected.
        throw IllegalArgumentException("Only OnboardingViewModel can be created by this factory")
    }
}
