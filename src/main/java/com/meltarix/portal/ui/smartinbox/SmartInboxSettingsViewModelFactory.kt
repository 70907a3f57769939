/*
 * A ViewModelProvider.Factory that builds SmartInboxSettingsViewModel with per-account arguments.
 * The init block fills the injected fields from the application component. When create is called,
 * the account is looked up lazily by uuid, and its brand and country code are taken from it, with
 * defaults when the account is missing. Any other ViewModel class is rejected with
 * IllegalArgumentException.
 */
package com.meltarix.portal.ui.smartinbox

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.helper.NetworkWatcherWrapper
import com.meltarix.portal.injection.ComponentProvider
import javax.inject.Inject

class SmartInboxSettingsViewModelFactory(private val accountUuid: String,
                                         private val listOfPermissionData: ArrayList<PermissionData>?) :
                                         ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This passes for SmartInboxSettingsViewModel or any of its supertypes; every other class
        // falls through to the throw.
        if (modelClass.isAssignableFrom(SmartInboxSettingsViewModel::class.java)) {
            // Reading brand and countryIso here triggers the single account lookup through
            // preferences.
            return SmartInboxSettingsViewModel(accountUuid, brand, trackerHelper, listOfPermissionData,
                    smartInboxPermissionStore, networkWatcherWrapper, countryIso) as T
        }
        throw IllegalArgumentException("Only SmartInboxSettingsViewModel can be created by this factory")
    }

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var smartInboxPermissionStore: SmartInboxPermissionStore

    @Inject
    lateinit var trackerHelper: Tracker

    @Inject
    lateinit var networkWatcherWrapper: NetworkWatcherWrapper

    /**
     * Null when no account matches accountUuid; brand and countryIso then use their fallbacks.
     */
    private val account: Account? by lazy {
        preferences.getAccount(accountUuid)
    }

    private val brand: Int by lazy {
        // The fallback 4 is none of the ids SmartInboxSettingsHelper handles, so its getters would
        // give -1 and "UNKNOWN".
        account?.brand ?: 4
    }

    private val countryIso: String by lazy {
        account?.countryCodeIso ?: "de"
    }

    /**
     * The lateinit fields are set here. Reading any of them earlier would throw
     * UninitializedPropertyAccessException, which the lazy properties avoid by waiting until
     * create.
     */
    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }
}
