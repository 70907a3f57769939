/*
 * Backs a detail screen for one stored media resource. initialize publishes the given resource,
 * then follows it through the repository and puts each version into LiveData for date, file info,
 * device details, parent folder and location. EXIF values are read from exifDataManager after it
 * has been set to the resource's id, and coordinates start a geo lookup that is cached. Rename,
 * move and share completions re-query the resource. Description edits go through a processor: the
 * resulting resource updates on each edit that differs, and the repository write waits for a
 * debounced pause.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail

import android.annotation.SuppressLint
import androidx.core.util.Pair
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.android.lib.architecture.SingleLiveData
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogEventBus
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogResult
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameError
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.copy
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.UiGeo
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository
import com.meltarix.portal.android.onlinestorage.search.TimelineAlteredEventBus
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import timber.log.Timber

class MediaDetailViewModel(
    private val resourceNameDialogEventBus: ResourceNameDialogEventBus,
    private val exifDataManager: ExifDataManager,
    private val resourceRepository: ResourceRepository,
    private val timelineAlteredEventBus: TimelineAlteredEventBus,
    private val descriptionUpdateFrequency: Long
) : ViewModel() {

    /**
     * Makes initialize run once, so a repeated call (for example after the view is recreated)
     * neither re-subscribes nor replaces the first resource.
     */
    private var initialized = false

    val showRenameDialogLiveData = SingleLiveData<Resource>()
    val showMoveDialogLiveData = SingleLiveData<Resource>()
    val dateLiveDate = MutableLiveData<Long>()
    val fileInfoLiveData = MutableLiveData<FileInfo>()
    val parentInfoLiveData = MutableLiveData<Resource?>()
    val deviceDetailLiveData = MutableLiveData<DeviceInfo>()
    val locationDataLiveData = LocationDataLiveData()
    val resourceLiveData = MutableLiveData<Resource>()
    private lateinit var getResourceGeoSingle: Single<UiGeo>
    val setResultingResourceLiveData = SingleLiveData<Resource>()
    val renameErrorLiveData = SingleLiveData<ResourceNameError>()
    val error = SingleLiveData<Throwable>()
    /**
     * Has no replay, so edits offered before initialize subscribes are dropped.
     */
    private val descriptionChangedEmitter = PublishProcessor.create<String>()
    private val disposables = CompositeDisposable()
    /**
     * Kept apart from disposables so that clearing it cancels only the pending description write.
     */
    private val updateDescriptionDisposable = CompositeDisposable()

    fun initialize(resource: Resource) {
        if (!initialized) {
            initialized = true
            // Runs synchronously, so resourceLiveData is set before any later call reads it with
            // !!.
            publishNewResource(resource)
            queryResource(resource)
            observeRenameDialog()
            updateDescriptionOnDescriptionChangedEvent()
        }
    }

    private fun queryResource(resource: Resource) {
        // Each call adds another subscription that lives until onCleared. Every Success emission
        // republishes the resource, and it is reported as a result only when it differs from the
        // resource passed in.
        disposables.add(
            resourceRepository.getResourceFlowable(resource.resourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    when (result) {
                        is Result.Success -> {
                            val refreshedResource = result.data
                            publishNewResource(refreshedResource)

                            if (refreshedResource != resource) {
                                setResultingResourceLiveData.value = refreshedResource
                            }
                        }
                        is Result.Error -> Timber.d(result.error)
                    }
                },
                    { CrashInfo.submitHandledCrash(it) }
                )
        )
    }

    private fun publishNewResource(resultResource: Resource) {
        // Must come before notifyResourceIsReady, whose LiveData values are all read from
        // exifDataManager's getters.
        exifDataManager.init(resultResource.resourceId)
        notifyResourceIsReady(resultResource)
        initParent(resultResource.parentResourceId)
    }

    /**
     * A Success sets the parent, which may be null. An Error is only logged, so the previous
     * parent value stays.
     */
    private fun initParent(parentId: String) {
        disposables.add(
            resourceRepository.getResource(parentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    when (result) {
                        is Result.Success -> parentInfoLiveData.value = result.data
                        is Result.Error -> Timber.d(result.error)
                    }
                },
                    { CrashInfo.submitHandledCrash(it) }
                )
        )
    }

    private fun notifyResourceIsReady(resource: Resource) {
        resourceLiveData.value = resource
        dateLiveDate.value = exifDataManager.createdTimeMilli
        fileInfoLiveData.value = FileInfo(
            exifDataManager.documentedWidth, exifDataManager.documentedHeight,
            exifDataManager.calculatedPixelSize, exifDataManager.fileSize, exifDataManager.fileName,
            resource.parentResourceId
        )
        deviceDetailLiveData.value = DeviceInfo(
            exifDataManager.model, exifDataManager.exposureTime, exifDataManager.fNumber,
            exifDataManager.lensLength, exifDataManager.isoValue
        )

        // With no documented coordinates there is no geo request, and locationDataLiveData is left
        // unchanged.
        exifDataManager.documentedLatLng?.let {
            requestGeoDataData(resource.resourceId, it)
        }
    }

    private fun requestGeoDataData(resourceId: String, latLng: Pair<Double, Double>) {
        // Has no observeOn, so both callbacks run on the io scheduler rather than the main thread.
        disposables.add(
            getOrRequestGeoDataSingle(resourceId)
                .subscribeOn(Schedulers.io())
                .subscribe({
                    locationDataLiveData.resolveLocationData(latLng.first!!, latLng.second!!, it)
                },
                    {
                        Timber.i(it)
                        // The lookup failed, so the coordinates are still passed on, with null geo
                        // data.
                        locationDataLiveData.resolveLocationData(latLng.first!!, latLng.second!!, null)
                    }
                )
        )
    }

    // The geo request is cached, so it is only sent once per view model
    private fun getOrRequestGeoDataSingle(resourceId: String): Single<UiGeo> {
        // Once set, this cached Single is returned whatever resourceId is passed, so every later
        // lookup replays the first result or error.
        if (::getResourceGeoSingle.isInitialized) {
            return getResourceGeoSingle
        }

        // A resource without geo data ends in the error path, which shows the coordinates alone.
        val getResourceGeoTask = Callable {
            resourceRepository.getResourceGeo(resourceId) ?: throw NoSuchElementException("No geo data for $resourceId")
        }
        // cache() runs the callable on the first subscription and replays its outcome to later
        // subscribers.
        getResourceGeoSingle = Single.fromCallable(getResourceGeoTask).cache()
        return getResourceGeoSingle
    }

    private fun observeRenameDialog() {
        // Only events posted under RENAME_DIALOG_EVENT_BUS_TAG arrive. Results other than success
        // or error are ignored.
        disposables.add(
            resourceNameDialogEventBus.getEvents(RENAME_DIALOG_EVENT_BUS_TAG)
                .subscribe({ event ->
                    if (event is ResourceNameDialogResult.SuccessRenaming) {
                        rename(event.resourceToRename, event.newName)
                    } else if (event is ResourceNameDialogResult.Error) {
                        renameErrorLiveData.value = event.error
                    }
                },
                    { Timber.e(it) }
                )
        )
    }

    fun openRenameDialog() {
        showRenameDialogLiveData.value = resourceLiveData.value
    }

    @SuppressLint("CheckResult")
    private fun rename(resource: Resource, newName: String) {
        // The returned Disposable is not kept, hence the suppression. The rename is not cancelled
        // by onCleared.
        Single.fromCallable { resourceRepository.rename(resource, newName) }
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    timelineAlteredEventBus.post()
                    // Re-queries by the pre-rename resource's id; the renamed version arrives
                    // through queryResource and becomes the resulting resource.
                    queryResource(resource)
                },
                { error.postValue(it) }
            )
    }

    override fun onCleared() {
        disposables.clear()
    }

    fun onMoveClicked() {
        showMoveDialogLiveData.value = resourceLiveData.value
    }

    fun onMoveCompleted(newParentResourceId: String) {
        // Requires initialize to have run, since resourceLiveData is null until then. The refresh
        // also reloads the parent through publishNewResource.
        val resource = resourceLiveData.value!!
        queryResource(resource)
        timelineAlteredEventBus.post()
    }

    fun onShareSettingsCompleted() {
        val resource = resourceLiveData.value!!
        queryResource(resource)
    }

    private fun updateDescriptionOnDescriptionChangedEvent() {
        disposables.add(
            descriptionChangedEmitter
                .doOnNext {
                    if (shouldUpdateDescription(it))
                        setResultingResourceLiveData.value = resourceLiveData.value!!.copy(description = it)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .debounce(descriptionUpdateFrequency, TimeUnit.MILLISECONDS)
                .filter { shouldUpdateDescription(it) }
                .subscribe({
                    updateDescription(it, resourceLiveData.value!!)
                }, {
                    Timber.e(it, "Error while observing update description Events")
                    CrashInfo.submitHandledCrash(it, "Error while update description Events")
                })
        )
    }

    private fun updateDescription(newDescription: String, resource: Resource) {
        // Drops any earlier write still running, so only the newest description is being saved.
        updateDescriptionDisposable.clear()
        updateDescriptionDisposable.add(
            Single.fromCallable {
                resourceRepository.updateDescription(resource, newDescription)
                // Posted inside the callable, so the timeline is told of a change only when
                // updateDescription returns without throwing.
                timelineAlteredEventBus.post()
            }
                .subscribeOn(Schedulers.io())
                .subscribe({
                    Timber.v("Resource description updated successfully")
                }, {
                    Timber.e(it)
                    error.postValue(it)
                })
        )
    }

    fun onEditedDescription(resourceDescription: String) {
        // Hands the text to the processor set up by updateDescriptionOnDescriptionChangedEvent.
        // The saving is decided and timed there.
        descriptionChangedEmitter.offer(resourceDescription)
    }

    // An empty description counts as unchanged when the resource has no description yet
    private fun shouldUpdateDescription(newDescription: String): Boolean {
        // For example, a current description "a" and new text "" gives true, so the description is
        // cleared. An unchanged "a" gives false.
        return newDescription != resourceLiveData.value!!.description &&
                (newDescription != "" || resourceLiveData.value!!.description != null)
    }

    companion object {
        /**
         * Selects which resource name dialog events observeRenameDialog receives.
         */
        const val RENAME_DIALOG_EVENT_BUS_TAG = "media_detail"
    }
}
