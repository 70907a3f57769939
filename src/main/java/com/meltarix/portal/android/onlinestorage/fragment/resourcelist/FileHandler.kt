/*
 * Opens or downloads storage resources for a screen. viewFile sends media to the in-app media
 * browser and other files to an external viewer through FileUtils, and only the external path is
 * reported to the tracker. The two download methods start an asynchronous download through
 * DownloadService under the selected account. When DownloadService returns a target file, they
 * show a DownloadProgressDialogFragment. They differ only in where the parent ID comes from.
 * isAlreadyDownloaded looks for a local copy through FileUtils.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist

import android.app.Activity
import android.content.ComponentName

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.fragment.DownloadProgressDialogFragment
import com.meltarix.portal.android.onlinestorage.mediabrowser.MediaBrowserActivity
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic
import com.meltarix.portal.android.onlinestorage.service.DownloadService
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.FileMode
import com.meltarix.portal.android.onlinestorage.utils.FileUtils

import java.io.File
import javax.inject.Inject

class FileHandler @Inject constructor(
    private val tracker: Tracker,
    private val onlineStorageAccountManager: OnlineStorageAccountManager
) {

    @JvmOverloads
    fun viewFile(
        activity: Activity,
        resource: Resource,
        allResources: List<ResourceBasic>,
        miniatureSize: Int,
        launchSource: MediaBrowserActivity.MediaLaunchSource,
        accountId: AccountId? = onlineStorageAccountManager.getSelectedAccountId(),
        isExternalShare: Boolean = false
    ) {
        if (resource.isMedia) {
            MediaBrowserActivity.showBrowserActivity(
                activity, miniatureSize, allResources, resource, launchSource,
                isExternalShare
            )
        } else {
            startExternalActivityWithActionViewIntent(activity, resource, accountId)
            // Tracked after the open call, so if FileUtils.open throws, no event is counted.
            tracker.callTracker(TrackerSection.ACTION_FILE_OPEN)
        }
    }

    private fun startExternalActivityWithActionViewIntent(activity: Activity, resource: Resource, accountId: AccountId?) {
        FileUtils.open(activity, accountId, resource)
    }

    fun isAlreadyDownloaded(resource: Resource): Boolean {
        // A non-null file from FileUtils counts as downloaded. The lookup always uses the
        // currently selected account.
        return FileUtils.getFileForUri(onlineStorageAccountManager.getSelectedAccountId(), resource) != null
    }

    @JvmOverloads
    fun downloadResourceWithFragment(
        activity: FragmentActivity,
        resource: Resource,
        parentResourceId: String = resource.parentResourceId,
        filemode: FileMode,
        componentName: ComponentName? = null
    ) {
        // A null file means no dialog appears; showProgressDialogFragment then skips it without
        // raising an error.
        val fileToOpen = DownloadService.startAsyncDownload(activity,
            onlineStorageAccountManager.getSelectedAccountId(),
            resource, parentResourceId)

        val fragmentManager = activity.supportFragmentManager
        showProgressDialogFragment(fragmentManager, fileToOpen, resource, componentName, filemode)
    }

    @JvmOverloads
    fun downloadExternalResourceWithFragment(
        activity: FragmentActivity,
        resource: Resource,
        filemode: FileMode,
        componentName: ComponentName? = null
    ) {
        // Same flow as downloadResourceWithFragment with its default parent ID, but with no way to
        // override that ID.
        val fileToOpen = DownloadService.startAsyncDownload(activity,
            onlineStorageAccountManager.getSelectedAccountId(),
            resource, resource.parentResourceId)

        val fragmentManager = activity.supportFragmentManager
        showProgressDialogFragment(fragmentManager, fileToOpen, resource, componentName, filemode)
    }

    private fun showProgressDialogFragment(
        fragmentManager: FragmentManager,
        fileToOpen: File?,
        resource: Resource,
        componentName: ComponentName? = null,
        fileMode: FileMode
    ) {
        // The dialog gets the target file, the resource and the optional componentName and
        // fileMode. When the file is null, nothing is shown.
        fileToOpen?.let {
            val dialog = DownloadProgressDialogFragment.newInstance(
                resource.name, it, resource.resourceId, resource, componentName, fileMode
            )
            // The fixed tag lets the fragment manager find this dialog. Each call adds a new
            // dialog under the same tag.
            dialog.show(fragmentManager, "DownloadProgressDialogFragment")
        }
    }
}
