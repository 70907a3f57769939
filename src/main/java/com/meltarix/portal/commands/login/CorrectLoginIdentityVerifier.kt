/*
 * Checks after sign-in that the account's email address is one of the identity addresses the
 * server lists for the user. verifyCorrectIdentity fetches identities through a communicator set
 * up for the account. An unsuccessful response throws code 1, and no case-insensitive match throws
 * code 9. Before either throw, cleanUp deletes the refresh token, invalidates the access tokens
 * and overwrites the stored refresh token, so the rejected credentials are not kept.
 */
package com.meltarix.portal.commands.login

import com.meltarix.portal.account.Account
import com.meltarix.portal.authenticator.AccountManagerWrapper
import com.meltarix.portal.network.MailCommunicator
import com.meltarix.portal.network.MailCommunicatorProvider

import timber.log.Timber
import javax.inject.Inject

class CorrectLoginIdentityVerifier @Inject constructor(private val mailCommunicatorProvider: MailCommunicatorProvider,
                                   private val oAuth2LoginController: OAuth2LoginController,
                                   private val accountManagerWrapper: AccountManagerWrapper) {

    /**
     * User can enter different credentials to sign in than the account's email address.
     * Therefore check with server side identities if user has entered correct email address combined with the password.
     */
    @Throws(AutomaticAccountSetupException::class)
    fun verifyCorrectIdentity(account: Account) {
        val mailCommunicator = mailCommunicatorProvider.intitializeCommunicator(account)
        val identitiesResponse = mailCommunicator.serverSideIdentities

        if(!identitiesResponse.isSuccessful) {
            cleanUp(mailCommunicator, account)
            throw AutomaticAccountSetupException(1)
        }

        Timber.i("Identities%s", identitiesResponse.body())
        // A null body or address list counts as no match and ends in the code-9 failure.
        val hasUserEnteredCorrectEmailAddress = identitiesResponse.body()
                ?.addressList
                ?.any { account.email.equals(it.address, true) } ?: false

        if(!hasUserEnteredCorrectEmailAddress) {
            cleanUp(mailCommunicator, account)
            throw AutomaticAccountSetupException(9)
        }
    }

    private fun cleanUp(mailCommunicator: MailCommunicator, account: Account) {
        oAuth2LoginController.deleteRefreshToken(account)
        mailCommunicator.invalidateAccessTokens()
        accountManagerWrapper.setRefreshToken(account, "cleared_token")
    }

}
