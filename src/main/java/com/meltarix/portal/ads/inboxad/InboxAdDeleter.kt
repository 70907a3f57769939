package com.meltarix.portal.ads.inboxad

import com.meltarix.portal.MailApplication
import com.meltarix.portal.account.Account
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.helper.ConversionHelper
import com.meltarix.portal.helper.FolderHelper

import java.util.Date

import timber.log.Timber
import javax.inject.Inject

/**
 * Handles deletion of InboxAd mails.
 */
open class InboxAdDeleter @Inject constructor(
    mailApplication: MailApplication,
    private val tracker: Tracker,
    private val mailProviderClient: MailProviderClient,
    private val uimInboxAdLoader: UimInboxAdLoader,
    private val conversionHelper: ConversionHelper
) {

    private val inboxAdsDatabase: InboxAdsDatabase = InboxAdsDatabase.getInstance(mailApplication)

    /**
     * Deletes a mail item for inbox ads.
     * Tracks the deletion.
     *
     * @param mail to delete.
     */
    fun deleteInboxAd(mail: Mail) {
        // Tracking happens only when the ad is still stored, because the delete tracking URL comes
        // from that record.
        val inboxAdResponse: InboxAdResponse? = inboxAdsDatabase.getInboxAdByUuid(mail.uid)
        inboxAdResponse?.let {
            tracker.trackCustomUrl(it.trackingDelete)
        }

        // The ad is marked read before it is marked deleted, and only then removed from the mail
        // provider, so the ad database holds its state even if the mail removal fails.
        inboxAdsDatabase.markAsRead(mail.uid)
        inboxAdsDatabase.markAsDeleted(conversionHelper.getAccountUid(mail.accountId), mail.uid)
        mailProviderClient.removeNMAMails(mail.uid)
    }

    /**
     * Deletes inbox ads that have expired.
     * This also triggers a reload of ads in order to fill up free places with new ads.
     *
     * @param account to delete mail from.
     * @param folderId of the current folder.
     */
    fun deleteExpiredInboxAds(account: Account, folderId: Long) {
        val now: Long = Date().time
        val inboxAds = inboxAdsDatabase.getMessagesByAccountUuid(
                account.uuid, true
        )

        // An expiresAt of 0 means no expiry, so such ads are never removed here.
        val expiredInboxAds = inboxAds.filter { it.expiresAt != 0L }.filter { it.expiresAt <= now }

        // Each expired ad is deleted from the ad database while its uuid is collected for the mail
        // provider removal.
        val uuidList = expiredInboxAds.map { inboxAd ->
            inboxAdsDatabase.deleteMessage(inboxAd.uuid)
            inboxAd.uuid
        }

        Timber.d("count of deleted mails %s", uuidList.size)
        mailProviderClient.deleteMailsByUuid(uuidList.toTypedArray())

        // A reload is only triggered when something was removed, so an empty pass causes no extra
        // request.
        if (uuidList.isNotEmpty()) {
            uimInboxAdLoader.retrieveInboxAdsForFolderType(
                    account,
                    FolderHelper.getFolderServiceType(folderId)
            )
        }
    }
}
