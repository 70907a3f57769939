/*
 * Builds the settings screen's view model from dependencies supplied by injection. The framework
 * calls create with the requested class; when it matches, the factory adds two values it does not
 * receive by injection: a new ObserverProvider wrapping the context and the IO dispatcher. Any
 * other class ends in an exception, so this factory serves only that one view model type.
 */
package com.meltarix.portal.ui.settings.viewModel

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.billing.BillingUserInventory
import com.meltarix.portal.commands.mail.rest.MailQuotaRepo
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.helper.update.InAppUpdateHelper
import com.meltarix.portal.manager.AdFreeIAPConfigBlock
import com.meltarix.portal.manager.PayMailManager
import com.meltarix.portal.ui.compose.FeedbackBuilder
import com.meltarix.portal.ui.maillist.viewmodel.ObserverProvider
import com.meltarix.portal.ui.settings.SettingsRepo

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers

class SettingsViewModelFactory @Inject constructor(private val context: Context,
                               private val adFreeIAPConfigBlock: AdFreeIAPConfigBlock,
                               private val settingsRepo: SettingsRepo,
                               private val preferences: Preferences,
                               private val featureManager: FeatureManager,
                               private val billingUserInventory: BillingUserInventory,
                               private val payMailManager: PayMailManager,
                               private val feedbackBuilder: FeedbackBuilder,
                               private val mailQuotaRepo: MailQuotaRepo,
                               private val inAppUpdateHelper: InAppUpdateHelper,
                               private val connectivityManagerWrapper: ConnectivityManagerWrapper,
                               private val tracker: Tracker
) : ViewModelProvider.Factory {

    /**
     * The cast to T cannot be checked at runtime because generics are erased, so the warning is
     * suppressed; the isAssignableFrom test above the cast is what keeps it correct.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This is true for SettingsViewModel itself and for any supertype of it, such as
        // ViewModel, so a request for either gets a SettingsViewModel.
        if (modelClass.isAssignableFrom(SettingsViewModel::class.java)) {
            // Arguments are positional and must follow the SettingsViewModel constructor's order;
            // every call creates a fresh ObserverProvider, so view models never share one.
            return SettingsViewModel(
                ObserverProvider(context),
                adFreeIAPConfigBlock,
                settingsRepo,
                preferences,
                featureManager,
                feedbackBuilder,
                Dispatchers.IO,
                billingUserInventory,
                payMailManager,
                mailQuotaRepo,
                inAppUpdateHelper,
                connectivityManagerWrapper,
                tracker
            ) as T
        }
        // Reached for every unrelated class, so a misrouted request fails immediately instead of
        // returning a wrong type.
        throw IllegalArgumentException("Only FolderManagementViewModel can be created by this factory")
    }

}
