/*
 * Turns a writable-share push payload into a notification. handleWritableShareChangedData ignores
 * every action except upload, then looks for the stored account whose osServiceId matches. For
 * that account it launches a coroutine that fetches the parent resource, and on success passes the
 * resource's name and the changed children to ShareNotificationsManager as a
 * WritableShareChangeInfo. Failures are only logged, and a missing account is also reported as a
 * handled crash. The call returns before the fetch finishes.
 */
package com.meltarix.portal.android.onlinestorage.push

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import timber.log.Timber
import javax.inject.Inject

class WritableSharePushDataHandler(
    private val shareNotificationsManager: ShareNotificationsManager,
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val resourceRepository: ResourceRepository,
    private val coroutineScope: CoroutineScope
) {

    /**
     * Builds its own scope on a SupervisorJob, so one failed launch does not cancel later ones;
     * the primary constructor lets a caller supply a different scope.
     */
    @Inject constructor(
        shareNotificationsManager: ShareNotificationsManager,
        onlineStorageAccountManager: OnlineStorageAccountManager,
        resourceRepository: ResourceRepository
    ) : this(shareNotificationsManager, onlineStorageAccountManager, resourceRepository, CoroutineScope(SupervisorJob()))

    /**
     * Handles a received [WritableShareChangedData]. Only upload actions are handled.
     * The stored Onlinestorage accounts are searched for the one whose userAccountInfo osServiceId
     * matches [osServiceId]; a notification is shown for that account.
     */
    fun handleWritableShareChangedData(osServiceId: String, writableShareChangedData: WritableShareChangedData) {
        Timber.d("Got writable share changed data: %s for Account %s", writableShareChangedData, osServiceId)

        // if action is not upload, ignore
        if (WritableShareAction.UPLOAD.value != writableShareChangedData.action) {
            Timber.i("Writable share push action ${writableShareChangedData.action} is not handled")
            // Returning here means non-upload pushes never reach the account lookup, the
            // repository or crash reporting.
            return
        }

        // find the user account matching the osServiceId
        getMatchingAccount(osServiceId)?.apply {
            // Inside apply the receiver is the matched account, so accountId below is that
            // account's own id.
            coroutineScope.launch {
                try {
                    // The parent id comes through the prefixing getter, so "abc" is requested as
                    // "resource/abc"; a Result.Error is logged and no notification is shown.
                    when (val resourceResult = fetchResource(accountId, writableShareChangedData.resourceId)) {
                        is Result.Success -> displayNotification(
                            accountId,
                            resourceResult.data,
                            writableShareChangedData.resources
                        )
                        is Result.Error -> Timber.e(resourceResult.error)
                    }
                } catch (smartDriveException: SmartDriveException) {
                    // Only SmartDriveException is caught here; other exceptions leave the
                    // coroutine.
                    Timber.e(smartDriveException, "Failed to get resource details")
                }
            }
        } ?: run {
            // Reached when no stored account has this osServiceId, including when there are no
            // accounts at all.
            Timber.e("Got writable share changed data for unknown account with osServiceId [%s]", osServiceId)
            CrashInfo.submitHandledCrash(
                IllegalArgumentException("No matching account found to handle writable share changed data"),
                "No account for writable share data"
            )
        }
    }

    private fun displayNotification(
        accountId: AccountId,
        resource: Resource,
        changedChildren: List<WritableShareChangedData.WritableShareChangedChild>
    ) {
        val resourceName = resource.name

        // Maps the payload's nested child type to the push-package type, keeping the already
        // prefixed ids; an empty list gives a changedFilesCount of 0.
        val changedChildren = changedChildren.map { WritableShareChangedChild(it.resourceId, it.parentResourceId) }

        // The notification uses the fetched resource's id and name, not the raw id from the
        // payload.
        shareNotificationsManager.showNotification(
            WritableShareChangeInfo(
                accountId.value,
                resource.resourceId,
                resourceName,
                changedChildren
            )
        )
    }

    internal suspend fun fetchResource(accountId: AccountId, resourceId: String): Result<Resource, Exception> {
        return resourceRepository.getNonCachedResourceWithIoContext(accountId, resourceId)
    }

    private fun getMatchingAccount(osServiceId: String): OnlineStorageAccount? {
        // If several accounts share the osServiceId the first in the list wins; null when none
        // match.
        return onlineStorageAccountManager.listOfAccounts.firstOrNull { account ->
            osServiceId == account.userAccountInfoManager.osServiceId
        }
    }
}
