/*
 * Declares what the draft sync module needs from its host for each account: breadcrumb logging,
 * attachment download URIs, a service communicator, and the account's maximum mail size and free
 * space, with the failures each call may raise.
 */
package com.meltarix.portal.android.mail.draftsync

import com.meltarix.portal.account.AccountUnavailableException
import com.meltarix.portal.android.lib.RequestException
import com.meltarix.portal.android.mail.draftsync.rest.DraftSyncServiceCommunicator
import com.meltarix.portal.core.exception.MessagingException

interface DraftSyncModuleAdapter {

    fun addBreadCrumb(message: String, data: Map<String, String>)

    @Throws(MessagingException::class)
    fun requestSmartDriveAttachmentDownloadUri(accountId: Long, resourceId: String): String?

    @Throws(RequestException::class, AccountUnavailableException::class)
    fun getDraftSyncServiceCommunicator(accountId: Long): DraftSyncServiceCommunicator?

    fun getMaxMailSize(accountId: Long): Long

    fun getFreeSpaceForAccount(accountId: Long): Long
}
