/*
 * Loads an account's mail quota from the server, saves it on the account through Preferences, and
 * returns it. Every failure path returns null: an unknown account id, an unsuccessful response, an
 * empty body, or any exception, which is logged.
 */
package com.meltarix.portal.commands.mail.rest

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.core.restmail.MailAccountQuota
import com.meltarix.portal.network.MailCommunicatorProvider

import timber.log.Timber
import javax.inject.Inject

class MailQuotaRepo @Inject constructor (private val preferences: Preferences,
                     private val mailCommunicatorProvider: MailCommunicatorProvider) {

    fun refresh(accountId: Long): MailAccountQuota? {
        val account: Account? = preferences.getAccount(accountId)
        return if (account != null) {
            refresh(account)
        } else null
    }

    /**
     * The quota is stored on the account before it is returned, so callers can read the saved
     * value afterwards. The catch covers any Exception, including one from getting the
     * communicator.
     */
    fun refresh(account: Account): MailAccountQuota? {
        try {
            val communicator = mailCommunicatorProvider.getMailCommunicator(account.uuid)
            val response = communicator.mailQuota

            if (response.isSuccessful) {
                val mailQuotaResponse = response.body()
                if (mailQuotaResponse != null) {
                    val mailQuota = MailAccountQuota(mailQuotaResponse)
                    account.setMailQuota(preferences, mailQuota)
                    return mailQuota
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Error getting MailQuota %s", account)
        }
        return null
    }
}
