/*
 * Fetches one account's TraCo consents through its mail communicator and passes them to
 * ConsentStorage for saving.
 */
package com.meltarix.portal.consents

import com.meltarix.portal.account.AccountUnavailableException
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.network.MailCommunicatorProvider
import javax.inject.Inject

class TracoConsentUpdater @Inject constructor(
    private val mailCommunicatorProvider: MailCommunicatorProvider,
    private val consentStorage: ConsentStorage,
    private val preferences: Preferences,
) {
    /**
     * Fetches the TraCo consents of the given account and persists them.
     */
    @Throws(RequestException::class, AccountUnavailableException::class)
    fun getTracoConsents(accountId: Long) {
        // An unknown accountId fails with RequestException before any network call.
        val account = preferences.getAccount(accountId)
            ?: throw RequestException("getting account wasn't successful")

        val response = mailCommunicatorProvider.getMailCommunicator(account.uuid)
            .getTracoConsents()
        // Both non-2xx responses and empty bodies fail, so nothing is persisted and the stored
        // strings keep their old values.
        if (!response.isSuccessful || response.body() == null) {
            throw RequestException("Getting user consent wasn't successful")
        }

        // The body is non-null here because the check above has passed.
        consentStorage.persistTracoConsent(accountId, response.body()!!)
    }
}
