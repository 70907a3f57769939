package com.meltarix.portal.ui.maillist.viewmodel.converter

import com.meltarix.portal.ads.inboxad.GoogleInboxAdLoader
import com.meltarix.portal.ads.inboxad.InboxAdsDatabaseProviderClient
import com.meltarix.portal.database.MailListItemTypeHelper
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.ui.maillist.data.MailListGoogleInboxAdItem
import com.meltarix.portal.ui.maillist.data.MailListGoogleInboxAdItemPlaceholder
import com.meltarix.portal.ui.maillist.data.MailListInboxAdItem
import com.meltarix.portal.ui.maillist.data.MailListItem
import com.meltarix.portal.ui.maillist.data.MailListMailItem
import javax.inject.Inject

/**
 * Gives the converter for the rows of a mail list load. Inbox ads are stored as mail rows whose
 * uid is the ad's uuid; their content comes from the inbox ad database.
 */
class MailListInboxAdItemConverterFactory @Inject constructor(
    private val inboxAdsDatabaseProviderClient: InboxAdsDatabaseProviderClient,
    private val googleInboxAdLoader: GoogleInboxAdLoader,
    private val featureManager: FeatureManager
) {

    /**
     * Asks the feature switch for Google ads anew on each call, so one load uses one setting.
     */
    fun getConverter(): MailListInboxAdItemConverter {
        val googleAdsEnabled = featureManager.isFeatureEnabled(FeatureEnum.GOOGLE_INBOX_AD)
        return MailListInboxAdItemConverter { mailItem, contactColor -> convert(mailItem, contactColor, googleAdsEnabled) }
    }

    private fun convert(mailItem: MailListMailItem, contactColor: Int, googleAdsEnabled: Boolean): MailListItem? {
        if (!MailListItemTypeHelper.isInboxAd(mailItem)) {
            mailItem.contactColor = contactColor
            return mailItem
        }
        val uuid = mailItem.uid ?: return null
        val inboxAd = inboxAdsDatabaseProviderClient.getInboxAdByUuid(uuid) ?: return null
        return if (MailListItemTypeHelper.isGoogleInboxAd(mailItem)) {
            if (!googleAdsEnabled) {
                null
            } else if (googleInboxAdLoader.getCached(uuid) != null) {
                // The ad unit of a Google ad is given in its content url.
                MailListGoogleInboxAdItem(mailItem.accountId, mailItem.folderId, mailItem.mailType, mailItem.id,
                    uuid, inboxAd.contentUrl.orEmpty(), googleInboxAdLoader)
            } else {
                MailListGoogleInboxAdItemPlaceholder(mailItem.accountId, mailItem.folderId, mailItem.mailType, mailItem.id,
                    uuid, inboxAd.contentUrl.orEmpty(), googleInboxAdLoader)
            }
        } else {
            MailListInboxAdItem(
                id = mailItem.id,
                accountId = mailItem.accountId,
                folderId = mailItem.folderId,
                mailType = mailItem.mailType,
                uuid = uuid,
                optOutUri = inboxAd.optOutUrl,
                iconUri = inboxAd.iconURI,
                subject = inboxAd.subject,
                previewText = inboxAd.previewText,
                isRead = inboxAd.isRead,
                sender = inboxAd.sender,
                avatarIconUri = inboxAd.avatarIconURI,
                contactColor = contactColor
            )
        }
    }
}
