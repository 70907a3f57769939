/*
 * Supplies the explorer screen with folder data for the selected account. requestFolderContent
 * syncs a folder from the server on the IO dispatcher. getFolderContentFromDB reads the stored
 * children of a folder, sorted by name. observeResourceList turns content-provider change
 * notifications for the account's containers into a Flow, so callers learn when to read from the
 * database again.
 */
package com.meltarix.portal.android.onlinestorage.explorer

import javax.inject.Inject

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.SortOrder
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.withContext

class ExplorerRepository(
    private val accountManager: OnlineStorageAccountManager,
    private val resourceHelper: ResourceHelper,
    private val contentObserverToRxJavaConverter: ContentObserverToRxJavaConverter,
    private val ioDispatcher: CoroutineDispatcher
) {

    /**
     * Injected entry point that fixes the dispatcher to Dispatchers.IO, while the primary
     * constructor accepts any dispatcher.
     */
    @Inject constructor(
        accountManager: OnlineStorageAccountManager,
        resourceHelper: ResourceHelper,
        contentObserverToRxJavaConverter: ContentObserverToRxJavaConverter
    ) : this(
        accountManager,
        resourceHelper,
        contentObserverToRxJavaConverter,
        Dispatchers.IO
    )

    /**
     * Requires a selected account; with none, the !! throws a NullPointerException.
     */
    private val selectedAccountId: AccountId get() = accountManager.selectedAccount!!.accountId

    @Throws(SmartDriveException::class)
    suspend fun requestFolderContent(folderId: String): ResponseInfo? = withContext(ioDispatcher) {
        // Yields null without syncing when no account is selected or the account has no REST
        // client.
        accountManager.selectedAccount?.restFsClient?.performContainerSync(folderId, "")
    }

    fun observeResourceList(): Flow<String> {
        val allContainersUri =
            Contract.getURI(selectedAccountId).buildUpon().appendEncodedPath("container").build()

        // Emits the container Uri string once on subscription, then the string of each changed Uri
        // that is reported.
        return contentObserverToRxJavaConverter.observeUri(allContainersUri).asFlow()
    }

    suspend fun getFolderContentFromDB(resourceId: String): List<Resource>? =
        withContext(ioDispatcher) {
            val resources =
                resourceHelper.getChildrenResources(resourceId, selectedAccountId, SortOrder.NAME)

            // An empty list is returned only when the folder has a meta etag; a folder with no
            // children and no etag gives null.
            if (resources.isEmpty() && !resourceHelper.hasMetaEtag(resourceId, selectedAccountId)) null
            else resources
        }
}
