/*
 * Connects the draft-sync module to stored account data. Each method looks up the account by id in
 * Preferences and derives one result from it: a network communicator, a cloud attachment download
 * URL, free space or the size limit. addBreadCrumb instead forwards a breadcrumb to the crash
 * manager. The methods share no state beyond the injected dependencies and can be called in any
 * order. A missing account leads to null or Long.MAX_VALUE in the URL and quota methods rather
 * than an exception.
 */
package com.meltarix.portal.core

import android.content.Context

import com.meltarix.portal.account.AccountUnavailableException
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.mail.draftsync.DraftSyncModuleAdapter
import com.meltarix.portal.cloud.SmartDriveContentProviderHelper
import com.meltarix.portal.core.exception.MessagingException
import com.meltarix.portal.network.MailCommunicator
import com.meltarix.portal.network.MailCommunicatorProvider
import com.meltarix.portal.network.modulecommunicators.DraftSyncServiceNetworkCommunicator
import com.meltarix.portal.trackingcrashes.CrashManager
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb
import javax.inject.Inject

class MailDraftSyncModuleAdapter @Inject constructor(
    private val context: Context,
    private val preferences: Preferences,
    private val crashManager: CrashManager,
    private val mailCommunicatorProvider: MailCommunicatorProvider
) : DraftSyncModuleAdapter {

    @Throws(RequestException::class, AccountUnavailableException::class)
    override fun getDraftSyncServiceCommunicator(accountId: Long): DraftSyncServiceNetworkCommunicator {
        // When no account matches the id, account is null and a null uuid is handed to
        // getMailCommunicator, so the outcome for that case rests with the provider.
        val account = preferences.getAccount(accountId)
        val accountUUid = account?.uuid
        val mailCommunicator: MailCommunicator = mailCommunicatorProvider.getMailCommunicator(accountUUid)
        return mailCommunicator.createDraftSyncNetworkCommunicator()
    }

    @Throws(MessagingException::class)
    override fun requestSmartDriveAttachmentDownloadUri(accountId: Long, resourceId: String): String? {
        // The download URL comes from the cloud meta info queried through the content resolver; a
        // missing account skips that query and yields null.
        val account = preferences.getAccount(accountId)
        return if (account != null) {
            SmartDriveContentProviderHelper.requestMetaInfo(context.contentResolver, account, resourceId).downloadUrl
        } else {
            null
        }
    }

    override fun getFreeSpaceForAccount(accountId: Long): Long {
        val account = preferences.getAccount(accountId)
        // The quota is checked for null first, so the !! below cannot fail. Example: no quota
        // stored gives Long.MAX_VALUE.
        return if (account != null && account.mailaccountQuota != null) {
            account.mailaccountQuota!!.freeSpace
        } else {
            Long.MAX_VALUE
        }
    }

    /**
     * Without an account or its quota the limit is Long.MAX_VALUE; the singleMessageLimit() result
     * is discarded and maxMailSizeBytes is what is returned.
     */
    override fun getMaxMailSize(accountId: Long): Long {
        val account = preferences.getAccount(accountId)
        return if (account != null) {
            account.mailaccountQuota?.singleMessageLimit()
            account.mailaccountQuota?.maxMailSizeBytes ?: Long.MAX_VALUE
        } else {
            Long.MAX_VALUE
        }
    }

    override fun addBreadCrumb(message: String, data: Map<String, String>) {
        // Every breadcrumb from this adapter gets the fixed category "draftsync", with the
        // caller's message and data passed through unchanged.
        crashManager.addBreadcrumb(GenericBreadcrumb(message = message, category = "draftsync", data = data))
    }
}
