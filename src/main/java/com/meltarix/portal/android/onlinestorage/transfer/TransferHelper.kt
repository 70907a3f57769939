/*
 * Starts bulk downloads and uploads by handing the items to the download or upload service
 * together with a shared cancellable executor. Each entry point logs a warning and starts nothing
 * when given an empty collection. Downloads always use the account manager's selected account,
 * asserted non-null. Uploads use that account only when the caller passes none. The external-share
 * variants also forward the share context with its pin.
 */
package com.meltarix.portal.android.onlinestorage.transfer

import android.content.Context

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.shares.link.ExternalShareContextWithPin
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkDownloadService
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService

import dagger.Reusable

import timber.log.Timber
import javax.inject.Inject

/**
 * Dagger may reuse an instance here without guaranteeing a single one, which is workable because
 * every field is a read-only injected dependency.
 */
@Reusable
class TransferHelper @Inject constructor(
    private val context: Context,
    private val cancellableExecutor: CancellableExecutor,
    private val accountManager: OnlineStorageAccountManager
) {

    fun startDownload(items: Collection<Resource>) {
        if (items.isNotEmpty()) {
            // With no selected account, the assertion throws, but only for a non-empty list, since
            // the empty check runs first.
            BulkDownloadService.startAsyncDownload(
                cancellableExecutor,
                items,
                accountManager.selectedAccountId!!
            )
        } else {
            Timber.w("Trying to start download with empty list of resources")
        }
    }

    fun startDownloadOfExternalResource(
        items: Collection<Resource>,
        shareContextAndPin: ExternalShareContextWithPin
    ) {
        if (items.isNotEmpty()) {
            BulkDownloadService.startAsyncDownloadOfExternalShare(
                cancellableExecutor,
                items,
                accountManager.selectedAccountId!!,
                shareContextAndPin
            )
        } else {
            Timber.w("Trying to start download with empty list of resources")
        }
    }

    /**
     * The default account is evaluated only when the caller omits accountId, so passing one
     * explicitly avoids the non-null assertion on the selected account.
     */
    fun startManualUploadIntoSharedFolder(
        items: List<Source>,
        parentResourceId: String,
        shareContextAndPin: ExternalShareContextWithPin,
        accountId: AccountId = accountManager.selectedAccountId!!
    ) {
        if (items.isNotEmpty()) {
            // This is the same call as in startManualUpload apart from the trailing share context,
            // and the false flag is passed unchanged in both.
            BulkUploadService.startAsyncUpload(
                cancellableExecutor,
                context,
                parentResourceId,
                items,
                false,
                accountId,
                shareContextAndPin
            )
        } else {
            Timber.w("Trying to start upload with empty list of resources")
        }
    }

    fun startManualUpload(
        items: List<Source>,
        parentResourceId: String,
        accountId: AccountId = accountManager.selectedAccountId!!
    ) {
        if (items.isNotEmpty()) {
            BulkUploadService.startAsyncUpload(
                cancellableExecutor,
                context,
                parentResourceId,
                items,
                false,
                accountId
            )
        } else {
            Timber.w("Trying to start upload with empty list of resources")
        }
    }
}
