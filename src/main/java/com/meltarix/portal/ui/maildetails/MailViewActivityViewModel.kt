/*
 * Holds the mail details screen's query state and loads the list of mails it pages through into
 * LiveData. Callers fill the fields and the filter and UUID sets, then call loadMails, which picks
 * one source in priority order: a search query, then explicit mail UUIDs, then the selected folder
 * with its filters. Results are published through mailList with postValue, so observers receive
 * them on the main thread.
 */
package com.meltarix.portal.ui.maildetails

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.meltarix.portal.android.database.dao.MailDao
import com.meltarix.portal.android.lib.commands.CompletableCommand
import com.meltarix.portal.android.lib.commands.RxCommandExecutor
import com.meltarix.portal.android.lib.string.StringUtils
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.ui.maillist.viewmodel.MailFilter

import timber.log.Timber

class MailViewActivityViewModel(
        private val mailProviderClient: MailProviderClient,
        private val mailDao: MailDao
): ViewModel() {
    /**
     * Folder whose mails loadMails lists when no search query or UUIDs are set.
     */
    var pagerSelectedFolderId = 0L
    var searchQuery: String? = null
    var selectedMailId = -1L
    var accountId = -333L
    var folderId = -300L
    /**
     * A set, so adding the same filter twice keeps one entry; it is only added to, never cleared.
     */
    private var mailFilters = HashSet<MailFilter>()
    /**
     * Normalised mail paths filled by setMailUuids; any entry makes loadMails fetch by UUID
     * instead of by folder.
     */
    var databaseMailUuids: MutableList<String> = ArrayList()
    var privateKeyPassword: String? = null
    val mailList = MutableLiveData<List<Mail>>()

    fun loadMails() {
        Timber.d("Load mails")
        RxCommandExecutor().execute(object: CompletableCommand {
            // Reads the fields when the executor runs this, so changes made before that moment
            // take effect.
            override fun doCommand() {
                if (!StringUtils.isEmpty(searchQuery)) {
                    // The elvis fallback is needed because a mutable property cannot be smart-cast
                    // after the emptiness check.
                    mailList.postValue(
                            mailProviderClient.querySearchForMails(
                                    searchQuery ?: "", accountId))
                } else if (databaseMailUuids.isNotEmpty()) {
                    // Results follow whatever order the DAO returns; the capacity of 10 only
                    // presizes the list.
                    val mails = ArrayList<Mail>(10)
                    val mailsByUuids = mailDao.getMailsByUuids(accountId, databaseMailUuids)
                    for (mailEntity in mailsByUuids) {
                        // Copies each entity into a Mail field by field; the argument order has to
                        // match the Mail constructor's parameter order, or values of the same type
                        // land in the wrong fields.
                        mails.add(Mail(mailEntity.id,
                                mailEntity.uid,
                                mailEntity.folderId,
                                mailEntity.accountId,
                                mailEntity.subject,
                                mailEntity.sender,
                                mailEntity.from,
                                mailEntity.replyTo,
                                mailEntity.to,
                                mailEntity.cc,
                                mailEntity.bcc,
                                mailEntity.date,
                                mailEntity.internalDate,
                                mailEntity.priority,
                                mailEntity.dispositionNotificationRequested,
                                mailEntity.dispositionNotificationExpected,
                                mailEntity.dateDateFormatted,
                                mailEntity.dateTimeFormatted,
                                mailEntity.bodyUri,
                                mailEntity.signature,
                                mailEntity.quotedBody,
                                mailEntity.preview,
                                mailEntity.hasAttachments,
                                mailEntity.isUnread,
                                mailEntity.isForwarded,
                                mailEntity.isAnswered,
                                mailEntity.isStarred,
                                mailEntity.syncStatus,
                                mailEntity.isSynced,
                                mailEntity.isHidden,
                                mailEntity.sealUri,
                                mailEntity.trustedLogo,
                                mailEntity.isTrusted,
                                mailEntity.trustedLogoId,
                                mailEntity.trustedCheckId,
                                mailEntity.shouldShowPictures,
                                mailEntity.bodyDownloaded,
                                mailEntity.mailBodyUri,
                                mailEntity.pgpType,
                                mailEntity.hasImages,
                                mailEntity.hasHtmlDisplayPart,
                                mailEntity.hasDisplayParts,
                                mailEntity.mailType,
                                mailEntity.isShopping,
                                mailEntity.isNewsletter,
                                mailEntity.newsletterUnsubscribeUri,
                                mailEntity.isOneClickNewsletterUnsubscription,
                                mailEntity.isEnergyMail,
                                mailEntity.energyProviderClass,
                                mailEntity.isSocialMedia,
                                mailEntity.isDating))
                    }
                    mailList.postValue(mails)
                } else {
                    // Falls back to the pager's selected folder with the accumulated filters.
                    mailList.postValue(
                            mailProviderClient.getMailsForFolder(
                                    accountId,
                                    pagerSelectedFolderId,
                                    mailFilters))
                }
            }
        })
    }

    /**
     * Converts each name with MailFilter.valueOf, which throws IllegalArgumentException for a name
     * that is not a constant, so one bad entry stops the rest; null input does nothing.
     */
    fun setMailFilters(mailFilterStringList: List<String>?) {
        if (mailFilterStringList != null) {
            for (mailFilterString in mailFilterStringList) {
                mailFilters.add(MailFilter.valueOf(mailFilterString))
            }
        }
    }

    /**
     * Adds each id with the "../../Mail/" prefix unless it already has one, e.g. "abc" becomes
     * "../../Mail/abc" and "../../Mail/abc" stays; entries are appended without removing
     * duplicates.
     */
    fun setMailUuids(mailUuids: List<String>?) {
        if (mailUuids != null) {
            for (mailUid in mailUuids) {
                databaseMailUuids.add(if (mailUid.startsWith("../../Mail/")) {
                    mailUid
                } else "../../Mail/$mailUid")
            }
        }
    }

    /**
     * Returns the filter names in the set's iteration order, which is not defined; the names
     * round-trip through setMailFilters.
     */
    fun getMailFilterStringList(): ArrayList<String> {
        return ArrayList(mailFilters.map { mailFilter -> mailFilter.name })
    }
}
