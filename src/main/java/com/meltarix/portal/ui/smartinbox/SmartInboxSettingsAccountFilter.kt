package com.meltarix.portal.ui.smartinbox

import android.app.Application

import androidx.annotation.Nullable
import androidx.annotation.WorkerThread

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.brand.BrandHelper.detectBrand
import com.meltarix.portal.android.lib.brand.BrandHelper.isAppBrandMatchingBrand
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager

import dagger.Reusable

import javax.inject.Inject

import kotlin.sequences.Sequence

/**
 * Class to filter out the ambiguous accounts.
 * It filters the accounts for Smart inbox settings based on:
 * - Account should be supported by the smart inbox brand matcher.
 * - BuildType / Brand e.g. GMX app can not show GMX settings for an account that belongs to WEB.de.
 * - Account belongs to Brand of the app && Account should have the Smart inbox setup feature activated
 *
 * These filters are defined in order in this class <br/>
 * And at last if we have two accounts both are running under the same brand ( i.e gmx app) and both have smart settings enabled
 * the first one in the order of the available accounts is returned.
 */
@Reusable
class SmartInboxSettingsAccountFilter @Inject constructor(
    private val application: Application,
    private val preferences: Preferences,
    private val featureManager: FeatureManager,
    private val smartInboxAccountBrandMatcher: SmartInboxAccountBrandMatcher
) {

    /**
     * Returns the best matching account:
     * - First account which belongs to the application brand and has smart inbox setup activated.
     * If not found, null.
     */
    @WorkerThread
    @Nullable
    fun getBestMatchingAccountForSmartInboxSettings(): Account? {

        // O(N) implementation at worst case
        return getBrandMatchingAccounts().firstOrNull { account ->
            featureManager.isFeatureActivatedForAccount(account, FeatureEnum.SMART_INBOX_SETUP)
        }
    }

    /**
     * @return [Sequence<Account>] All supported accounts that belong to the brand of the application.
     */
    private fun getBrandMatchingAccounts(): Sequence<Account> {
        // Returned lazily, so the caller's firstOrNull stops evaluating accounts at the first one
        // that passes both filters and has the feature activated; an empty account list yields an
        // empty sequence and a null result.
        return preferences.availableAccounts.asSequence()
            .filter {
                // The cheaper support check runs first; detectBrand is re-evaluated for every
                // account that passes it, so account order decides which match wins.
                smartInboxAccountBrandMatcher.isAccountSupported(it)
                        && isAppBrandMatchingBrand(it.brand, detectBrand(application))
            }
    }
}
