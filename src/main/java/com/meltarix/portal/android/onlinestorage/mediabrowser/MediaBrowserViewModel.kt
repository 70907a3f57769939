/*
 * Backs a swipeable media viewer. It narrows a resource list to media items, tracks which page is
 * selected and hands the current item to casting. For audio and video, the download URI is fetched
 * before casting. `resources` and `currentResourceIndex` are the shared state: `initialize` or
 * `updateResources` fill the list and move the pager through `viewPagerPageChanger`, while
 * `onPageSelected` sets the index that `getCurrentResource`, sharing, casting and deleting all
 * read. Work is launched on the injected main scope, and list scanning and URI lookups move to
 * `ioDispatcher`.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser

import android.app.Activity
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.android.lib.architecture.SingleLiveData
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.MimeUtils
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository
import com.meltarix.portal.android.onlinestorage.search.TimelineAlteredEventBus
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.toResource
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity
import com.meltarix.portal.android.onlinestorage.utils.DataHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * The default scope pairs Main with a SupervisorJob, so one failed launch does not cancel the
 * others. The scope is cancelled in `onCleared`.
 */
class MediaBrowserViewModel(
        private var downloadUrlRepository: DownloadUrlRepository,
        private var resourceRepository: ResourceRepository,
        private val timelineAlteredEventBus: TimelineAlteredEventBus,
        private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
        private val viewModelScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())) : ViewModel() {

    private var isInitialized = false
    /**
     * Holds the latest URI fetch so a newer cast request can cancel an older one still running.
     */
    internal var uriLoadingJob: Job? = null

    val resources = MutableLiveData<List<ResourceBasic>>()
    val deleteProgressDialog = MutableLiveData<Boolean>()
    val exception = SingleLiveData<Exception>()
    val alertMessage = SingleLiveData<Int>()
    val castResource = SingleLiveData<ResourceBasic>()

    /**
     * The data which controls view pager.
     */
    var viewPagerPageChanger: MutableLiveData<Int> = MutableLiveData()

    /**
     * Notifying the last item been delete.
     */
    var lastItemDeleted: SingleLiveData<Void> = SingleLiveData()

    /**
     * Written on the main thread and also inside `removeResourceFromTheList`, which runs on
     * `ioDispatcher`.
     */
    @Volatile
    private var currentResourceIndex = POSITION_NONE

    private fun setCurrentResourceIndex(value: Int) {
        // A null list or an index at or past the end falls back to 0; for example, 5 on a
        // three-item list becomes 0. Negative values are not checked.
        currentResourceIndex = if (resources.value != null && value < resources.value!!.size) value else 0
    }

    /**
     * Needs `resources` to be set and the index to have moved off POSITION_NONE (-1); otherwise
     * this throws.
     */
    private fun getCurrentResource() = resources.value!![currentResourceIndex]

    companion object {

        private const val POSITION_NONE = -1
    }

    /**
     * Initializes the list of resources to be displayed in the view pager.
     * Only the first call has an effect.
     */
    fun initialize(selectedResource: ResourceBasic, initialResources: List<ResourceBasic>): Job {
        return viewModelScope.launch {
            // The flag is set before the suspending update, so a second `initialize` launched
            // meanwhile on Main sees true and does nothing.
            if (!isInitialized) {
                isInitialized = true
                updateResources(selectedResource, initialResources)
            }
        }
    }

    internal suspend fun updateResources(
            selectedResource: ResourceBasic,
            unfilteredResources: List<ResourceBasic>
    ) {
        val (resources, position) = getMediaAndSelectedResourcePositionFromList(unfilteredResources, selectedResource)
        // An empty result keeps the previously shown list and raises an alert, but the position
        // (0) is still sent to the pager.
        if (resources.isEmpty()) {
            alertMessage.value = R.string.cloud_toast_error_showing_image
        } else {
            this.resources.value = resources
        }

        viewPagerPageChanger.value = position
    }

    internal suspend fun getMediaAndSelectedResourcePositionFromList(
            resources: List<ResourceBasic>,
            selectedResource: ResourceBasic
    ): ResourcesWithSelectedPosition {
        return withContext(ioDispatcher) {
            var position = 0
            val mediaResources = ArrayList<ResourceBasic>()
            // The position is the count of media items seen before the match. For [doc, imgB,
            // imgC] with imgC selected, the result is [imgB, imgC] and position 1. A selected
            // non-media item points at the next media item, and no match leaves position 0.
            for (resourceBasic in resources) {
                // position among the media resources collected so far
                if (resourceBasic.resourceId == selectedResource.resourceId) {
                    position = mediaResources.size
                }

                if (resourceBasic.isMedia) {
                    mediaResources.add(resourceBasic)
                }
            }

            ResourcesWithSelectedPosition(mediaResources, position)
        }
    }

    fun onPageSelected(position: Int): Job {
        return viewModelScope.launch {
            setCurrentResourceIndex(position)
            castResource(getCurrentResource().toResource())
            EventBus.getDefault().postSticky(PreviewFragmentSelectedEvent(getCurrentResource().toResource()))
        }
    }

    fun onResourceChanged(changedResource: Resource): Job {
        return viewModelScope.launch {
            // Compares the shown item with the changed one through `equals`; if they are equal
            // there is nothing to refresh.
            if (getCurrentResource() == changedResource) {
                return@launch
            }

            val changedResList: MutableList<ResourceBasic> = mutableListOf()
            // A missing cache gives an empty list, which `updateResources` turns into an alert.
            // The entry with the same `resourceId` is replaced and written back; if none matches,
            // the cache is left alone.
            val allResList = DataHelper.getResources(DataHelper.DataType.IMAGE_BROWSER) ?: ArrayList()
            changedResList.addAll(allResList)
            var itemPosition: Int = -1
            for (index in changedResList.indices) {
                val resourceBasic = changedResList[index]
                if (resourceBasic.resourceId == changedResource.resourceId) {
                    itemPosition = index
                    break
                }
            }

            if (itemPosition >= 0) {
                changedResList[itemPosition] = changedResource
                DataHelper.putResources(DataHelper.DataType.IMAGE_BROWSER, changedResList)
            }

            // `currentResourceIndex` is not changed here, so the cast and the event below use
            // whatever sits at the old index in the new list.
            updateResources(changedResource, changedResList)
            castResource(getCurrentResource().toResource())
            EventBus.getDefault().postSticky(PreviewFragmentSelectedEvent(getCurrentResource().toResource()))
        }
    }

    /**
     * starts sharing activity.
     */
    fun startSharingPickerActivity(activity: Activity) {
        // Requires a current resource, so `onPageSelected` must have run first.
        SharingPickerActivity.start(activity, getCurrentResource().toResource(), 981)
    }

    /**
     * casts the current resource.
     */
    fun castCurrentResource(): Job {
        return viewModelScope.launch {
            castResource(getCurrentResource().toResource())
        }
    }

    internal suspend fun castResource(item: Resource) {
        // `coroutineScope` makes the caller wait until the URI job finishes. The previous job is
        // cancelled first, so only the newest request emits.
        coroutineScope {
            if (MimeUtils.isVideo(item.mimeType) || MimeUtils.isAudio(item.mimeType)) {
                uriLoadingJob?.cancel()

                uriLoadingJob = launch {
                    val downloadUriResult = downloadUriForResource(item)
                    if (downloadUriResult is Result.Success) {
                        // The repository result is treated as a `Uri`, and its string form is
                        // stored on the item before it is emitted.
                        item.downloadUri = (downloadUriResult.data as Uri).toString()
                        castResource.value = item
                    } else {
                        exception.value = (downloadUriResult as Result.Error<Uri, Exception>).error
                    }
                }
            } else {
                castResource.value = item
            }
        }
    }

    /**
     * Runs the repository lookup on `ioDispatcher`.
     */
    internal suspend fun downloadUriForResource(item: Resource) = withContext(ioDispatcher) {
        downloadUrlRepository.getDownloadUriForResource(item)
    }

    /**
     * delete the current displayed Media item from view-pager.
     */
    fun deleteCurrentItem(): Job {
        return viewModelScope.launch {
            deleteProgressDialog.value = true
            try {
                // The list is only changed after the trash or delete call returns. Any exception
                // skips the list update, hides the progress dialog and emits the error.
                resourceRepository.moveToTrashOrDelete(getCurrentResource())
                val newResourceList = removeResourceFromTheList(getCurrentResource())
                deleteProgressDialog.value = false
                Timber.d("Resource successfully moved to the trash")
                alertMessage.setValue(R.plurals.cloud_info_files_deleted)

                if (newResourceList.isEmpty()) {
                    lastItemDeleted.call()
                } else {
                    // `removeResourceFromTheList` has already stepped the index back unless it was
                    // 0. Deleting C at index 2 of [A,B,C] leaves [A,B] with index 1, so B is next.
                    // Deleting A at 0 leaves [B,C] with index 0, so B is next.
                    val nextFile = newResourceList[currentResourceIndex]
                    updateResources(nextFile, newResourceList)
                    castResource(getCurrentResource().toResource())
                    EventBus.getDefault().postSticky(PreviewFragmentSelectedEvent(getCurrentResource().toResource()))
                }

                // The timeline is notified after every successful delete, including when the last
                // item was removed.
                timelineAlteredEventBus.post()
            } catch (e: Exception) {
                deleteProgressDialog.value = false
                exception.value = e
            }
        }
    }

    internal suspend fun removeResourceFromTheList(resource: ResourceBasic) = withContext(ioDispatcher) {
        val remainingResources = ArrayList(resources.value!!)
        // Works on a copy of the shown list and removes the first element equal to `resource`.
        remainingResources.remove(resource)

        if (remainingResources.isNotEmpty() && currentResourceIndex != 0) {
            setCurrentResourceIndex(currentResourceIndex - 1)
        }
        remainingResources
    }

    override fun onCleared() {
        // Cancels every job launched from this view model, including a pending URI fetch.
        viewModelScope.cancel()
    }
}
