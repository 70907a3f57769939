package com.meltarix.portal.consents

import com.meltarix.portal.account.Preferences
import com.meltarix.portal.network.responses.TracoResponse
import dagger.Reusable
import timber.log.Timber
import javax.inject.Inject

/**
 * Provides an API to retrieve and persist consent strings, where
 * a negative accountId will yield the consent string of the
 * default account.
 */
@Reusable
class ConsentStorage @Inject constructor(
    private val preferences: Preferences,
    private val googleConsentStorage: GoogleConsentStorage,
) {
    fun persistTracoConsent(accountId: Long, tracoResponse: TracoResponse) {
        Timber.v("persistTracoConsent for $accountId: $tracoResponse")
        // An unknown accountId skips saving, but the Google strings below may still be written.
        preferences.getAccount(accountId)?.also {
            it.tcString = tracoResponse.tcString
            it.acString = tracoResponse.acString
        }?.save(preferences)

        //If the last used account is now the same as the accountId, set the values for Google
        val lastUsedAccount = preferences.getAccount(preferences.getLastUsedAccountId(-1L))
            ?: preferences.defaultAccount
        // Google storage holds one account's consent at a time, so only the last used account, or
        // the default one when none is found, may overwrite it.
        if (lastUsedAccount != null && lastUsedAccount.id == accountId) {
            Timber.v("Use TC/AC string for Google Ads after receiving TraCo response for ${lastUsedAccount.loginName}")
            googleConsentStorage.persistAcString(tracoResponse.acString)
            googleConsentStorage.persistTcString(tracoResponse.tcString)
        }
    }

    /**
     * Updates the Google TC/AC string based on the currently used account using
     * the provided accountId.
     */
    fun updateGoogleConsentStorage(accountId: Long) {
        Timber.v("updateGoogleConsentStorage for $accountId")
        // An unknown accountId leaves the Google strings unchanged.
        preferences.getAccount(accountId)?.run {
            Timber.v("Use TC/AC ($tcString, $acString) string from $loginName for Google Ads")
            googleConsentStorage.persistAcString(acString)
            googleConsentStorage.persistTcString(tcString)
        }
    }

    /**
     * Non-negative ids look up that account; negative ids fall back to the default account. A
     * missing account or null string yields "".
     */
    fun getTcString(accountId: Long): String {
        return if (accountId >= 0) {
            preferences.getAccount(accountId)?.tcString ?: return ""
        } else {
            preferences.defaultAccount?.tcString ?: return ""
        }
    }

    /**
     * Same lookup rules as getTcString: a missing account or null string yields "".
     */
    fun getAcString(accountId: Long): String {
        return if (accountId >= 0) {
            preferences.getAccount(accountId)?.acString ?: return ""
        } else {
            preferences.defaultAccount?.acString ?: return ""
        }
    }
}
