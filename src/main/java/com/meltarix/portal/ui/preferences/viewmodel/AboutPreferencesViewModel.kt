/*
 * Picks the privacy link string resources for the injected locale and the accounts in Preferences,
 * and decides from the account brands and country codes whether a CCPA link applies.
 */
package com.meltarix.portal.ui.preferences.viewmodel

import androidx.lifecycle.ViewModel

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.helper.LocalesHelper

import de.web.mobile.android.mail.R

import java.util.Locale

class AboutPreferencesViewModel(
    private val locale: Locale,
    private val preferences: Preferences
) : ViewModel() {
    // Only accounts of brands 6 and 2 with an empty or US country code get the CCPA link
    fun shouldShowCcpaLink() = preferences.getAccounts().any {
        if (it.brand == 6 || it.brand == 2) {
            val hasEmptyCountryCodeIso = it.countryCodeIso.isEmpty()
            // Lowercasing makes "US" and "us" both match, while an account with "DE" gives false.
            hasEmptyCountryCodeIso || it.countryCodeIso.toLowerCase(Locale.getDefault()) == "us"
        } else {
            false
        }
    }

    /**
     * Yields a string resource id rather than a URL, and the German check looks at both the
     * language and the country of the locale.
     */
    val privacyUrl
        get() = if (LocalesHelper.isGermanLocale(locale.language, locale.country)) {
            R.string.privacy_url
        } else {
            R.string.privacy_url_localized
        }

    /**
     * The default account's brand decides first: a default of brand 2 gives the mailcom URL even
     * when another account has brand 6. With no default account and no account of brand 6, even
     * with no accounts at all, it falls to mailcom.
     */
    val ccpaPrivacyUrl
        get() = when {
            (preferences.getDefaultAccount()?.brand == 6) -> R.string.privacy_url_ccpa_gmxcom
            (preferences.getDefaultAccount()?.brand == 2) -> R.string.privacy_url_ccpa_mailcom
            preferences.getAccounts().any { it.brand == 6 } -> R.string.privacy_url_ccpa_gmxcom
            else -> R.string.privacy_url_ccpa_mailcom
        }
}
