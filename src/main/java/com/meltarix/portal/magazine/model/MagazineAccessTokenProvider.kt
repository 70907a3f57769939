/*
 * Takes the account that the filter rates best for authentication and asks that account's
 * communicator for the magazine access token.
 */
package com.meltarix.portal.magazine.model

import com.meltarix.portal.magazine.preferences.MagazineAccountFilter
import com.meltarix.portal.network.MailCommunicatorProvider

import javax.inject.Inject

/**
 * Fetches a fresh magazine access token for the account that best matches the app's brand.
 */
class MagazineAccessTokenProvider @Inject constructor(
    private val magazineAccountFilter: MagazineAccountFilter,
    private val mailCommunicatorProvider: MailCommunicatorProvider
) {

    /**
     * @throws IllegalStateException when no account can authenticate the magazine
     */
    fun requestAccessToken(): String {
        val account = magazineAccountFilter.bestMatchingAccountForAuthentication
            ?: throw IllegalStateException("No account for the magazine")
        // The communicator comes from the shared per-uuid cache. An AccountUnavailableException
        // from the provider reaches the caller unchanged.
        return mailCommunicatorProvider.getMailCommunicator(account.uuid).magazineAccessToken
    }
}
