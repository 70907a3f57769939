/*
 * Gives the share screens one entry point to the shares of the currently selected account: remote
 * work goes through that account's REST client, while listings are read from the local resource
 * database. The Single and Completable methods defer their work until subscription; only
 * stopSharing and updateShare pick the io scheduler themselves, and the others run on whatever
 * scheduler the caller subscribes on. The plain methods block the calling thread. Every remote
 * call reads selectedAccount with !!, so it throws NullPointerException when no account is
 * selected.
 */
package com.meltarix.portal.android.onlinestorage.shares

import android.content.ContentResolver
import android.content.Context

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result
import com.meltarix.portal.android.onlinestorage.shares.list.SharesType
import com.meltarix.portal.android.onlinestorage.shares.list.internal.InternalShareListItem
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import java.io.IOException
import javax.inject.Inject

class SharesRepository @Inject constructor(
        private val resourceHelper: ResourceHelper,
        private val onlineStorageAccountManager: OnlineStorageAccountManager,
        context: Context,
        private val repositoryHelper: RepositoryHelper
) {
    /**
     * Obtained once at construction and reused for both share queries.
     */
    private val contentResolver: ContentResolver = context.contentResolver;

    /**
     * Reads the local copy first; only on a miss does it sync the resource from the server, using
     * the parent id, and then read the database again.
     */
    fun getResourceForId(resourceId: String?, parentResourceId: String?): Single<Resource> =
            Single.fromCallable {
                val resourceByIdSafe = resourceHelper.getResourceByIdSafe(resourceId, onlineStorageAccountManager.selectedAccountId)
                if (resourceByIdSafe.isPresent) {
                    resourceByIdSafe.value
                } else {
                    // Not in the local database yet: sync it from the server first
                    val account = onlineStorageAccountManager.selectedAccount!!
                    account.restFsClient.performResourceSync(parentResourceId, resourceId, null)
                    resourceHelper.getResourceById(resourceId, onlineStorageAccountManager.selectedAccountId)
                }
            }

    fun observeDatabaseUpdates(): Flowable<DatabaseChangedEvent> {
        return repositoryHelper.observeDatabaseChanges();
    }

    /**
     * Network failures arrive as a successful Result.Error value, while any other
     * SmartDriveException thrown in getShareDetail reaches the subscriber as onError.
     */
    fun getShareDetailSingle(resourceId: String): Single<Result<ShareDetail, Exception>> =
            Single.fromCallable { getShareDetail(resourceId) }

    @Throws(SmartDriveException::class)
    private fun getShareDetail(resourceId: String): Result<ShareDetail, Exception> {
        try {
            val account = onlineStorageAccountManager.selectedAccount!!
            val shareDetail = account.restFsClient.performGetShare(resourceId)

            return if (shareDetail != null) {
                Result.Success(shareDetail)
            } else {
                // A null body from the client is reported as a failure rather than passed on.
                Result.Error(IOException("Unexpected empty response"))
            }
        } catch (ex: SmartDriveException) {
            // Only network-type errors are turned into Result.Error; every other type propagates
            // to the caller.
            if (!ex.type.isNetworkException()) {
                throw ex
            }
            return Result.Error(ex)
        }
    }

    /**
     * Emits one new event after the sync call returns; a thrown exception becomes onError instead.
     */
    fun performSyncShares(): Single<ShareSyncedEvent> {
        return Single.fromCallable {
            val account = onlineStorageAccountManager.selectedAccount!!
            account.restFsClient.performSyncShares()
            ShareSyncedEvent.next()
        }
    }

    /**
     * Runs both queries on the calling thread and flattens them into header-then-items groups,
     * active before expired, leaving out any group with no shares. Example: two active and no
     * expired shares give Section(ACTIVE), Resource, Resource; no shares at all give an empty
     * list.
     */
    fun getSharesWithSectionFromDb(): MutableList<InternalShareListItem> {
        val items = mutableListOf<InternalShareListItem>()
        val activeShares = activeSharesFromDb()
        val expiredShares = expiredSharesFromDb()

        if (activeShares.isNotEmpty()) {
            items.add(InternalShareListItem.Section(SharesType.ACTIVE))
            items += activeShares.map { InternalShareListItem.Resource(it) }
        }
        if (expiredShares.isNotEmpty()) {
            items.add(InternalShareListItem.Section(SharesType.EXPIRED))
            items += expiredShares.map { InternalShareListItem.Resource(it) }
        }
        return items
    }

    private fun activeSharesFromDb(): List<Resource> {
        return resourceHelper.queryAllActiveShares(onlineStorageAccountManager.selectedAccountId, contentResolver)
    }

    private fun expiredSharesFromDb(): List<Resource> {
        return resourceHelper.queryAllExpiredShares(onlineStorageAccountManager.selectedAccountId, contentResolver)
    }

    /**
     * Blocks while the server creates the share from the resource's id and name; error handling
     * matches getShareDetail.
     */
    @Throws(SmartDriveException::class)
    fun createShare(resource: Resource): Result<ShareDetail, Exception> {
        try {
            val account = onlineStorageAccountManager.selectedAccount!!
            val sharedDetail = account.restFsClient.performCreateShare(resource.resourceId, resource.name)

            return if (sharedDetail != null) {
                Result.Success(sharedDetail)
            } else {
                Result.Error(IOException("Unexpected empty response"))
            }
        } catch (ex: SmartDriveException) {
            if (!ex.type.isNetworkException()) {
                throw ex
            }
            return Result.Error(ex)
        }
    }

    fun createShareSingle(resource: Resource): Single<Result<ShareDetail, Exception>> =
            Single.fromCallable { createShare(resource) }


    /**
     * Nothing is sent until subscription; the delete call then runs on the io scheduler and
     * completes when the client returns.
     */
    fun stopSharing(resourceId: String): Completable =
            Completable.fromAction {
                val account = onlineStorageAccountManager.selectedAccount!!
                account.restFsClient.performDeleteShare(resourceId)
            }.subscribeOn(Schedulers.io())

    fun updateShare(newShareDetail: ShareDetail): Completable =
            Completable.fromAction {
                val account = onlineStorageAccountManager.selectedAccount!!
                account.restFsClient.performUpdateShare(newShareDetail)
            }.subscribeOn(Schedulers.io())

    /**
     * Has no reactive wrapper, so the request runs on, and blocks, the caller's thread.
     */
    fun requestDeleteShares(sharedResourceIds: List<String>) {
        val account = onlineStorageAccountManager.selectedAccount!!
        account.restFsClient.requestDeleteShares(sharedResourceIds);
    }
}
