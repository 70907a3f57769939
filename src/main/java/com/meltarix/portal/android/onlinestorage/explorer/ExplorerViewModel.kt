/*
 * Drives a folder browser: a NavigationManager keeps the stack of visited folders, and
 * FolderContentStateMachine turns folder lists into the state published as folderContentLiveData.
 * initialize must run first, because every navigation member reads the lateinit navigationManager.
 * It starts a collector on database change notifications, and each notification that concerns the
 * current folder reloads that folder from the database. requestFolderContent shows the cached list
 * at once and then asks the repository to fetch the folder again. Loading flags, errors, titles,
 * share targets and permission requests are passed to the view through separate LiveData fields.
 */
package com.meltarix.portal.android.onlinestorage.explorer

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.meltarix.portal.android.lib.architecture.SingleLiveData
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo
import com.meltarix.portal.android.onlinestorage.explorer.navigation.NavigationManager
import com.meltarix.portal.android.onlinestorage.explorer.navigation.NavigationManagerFactory
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.NavigationSegment
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The default scope runs on the main thread under a SupervisorJob, so a failed child such as one
 * folder load does not cancel the database observers or other launched work.
 */
@Suppress("TooManyFunctions")
class ExplorerViewModel(

    private val explorerRepository: ExplorerRepository,

    val devicePerformanceIndicator: DevicePerformanceIndicator,

    private val containerEvents: ContainerEvents,

    private val folderContentStateMachine: FolderContentStateMachine,

    private val resourceRepository: ResourceRepository,

    private val transferHelper: TransferHelper,

    private val systemPermission: SystemPermission,

    internal val viewModelScope: CoroutineScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    ) : ViewModel() {

    /**
     * Set by observerAccountChanges and disposed in onCleared; it stays unassigned until
     * initialize has run.
     */
    private lateinit var disposable: Disposable
    /**
     * Later calls to initialize do nothing, so the navigation already built and the running
     * database observer are kept rather than replaced or duplicated.
     */
    private var initialized: Boolean = false
    var isFileViewModeList: Boolean = false

    private lateinit var navigationManager: NavigationManager
    /**
     * Only the most recent folder load; a new request cancels it before starting, so an older
     * folder's result cannot overwrite a newer one.
     */
    private var folderLoadingJob: Job? = null

    val folderContentLiveData: LiveData<FolderContentState> =
        folderContentStateMachine.folderContent

    private val _showLoading = MutableLiveData<Boolean>()
    val showLoadingLiveData: LiveData<Boolean> = _showLoading

    private val _error = SingleLiveData<Throwable>()
    val errorLiveData: LiveData<Throwable> = _error

    private val _title = SingleLiveData<String?>()
    val titleLiveData: LiveData<String?> = _title

    private val _startShareDetailsActivity = SingleLiveData<Resource>()
    val startShareDetailsActivityLiveData: LiveData<Resource> =
        _startShareDetailsActivity

    private val _startShareDialog = SingleLiveData<Resource>()
    val startShareDialogLiveData: LiveData<Resource> = _startShareDialog

    private val _requestWritePermission = SingleLiveData<Boolean>()
    val requestWritePermissionLiveData: LiveData<Boolean> =
        _requestWritePermission

    /**
     * Both accessors delegate to navigationManager, so using them before initialize throws
     * UninitializedPropertyAccessException.
     */
    var currentScrollPosition: ScrollPosition?
        get() = navigationManager.getCurrentScrollPosition()
        set(scrollPosition) {
            navigationManager.setCurrentScrollPosition(scrollPosition)
        }

    /**
     * Evaluated on every read, so the change filter below always compares against the folder open
     * at the moment of the emission.
     */
    val currentResourceId: String
        get() = navigationManager.getCurrentNavigationSegment().resource.resourceId

    val mainViewResourceId: Int
        get() = R.layout.cloud_fragment_resource_list

    /**
     * Reloads the current folder from the database whenever a change for it (or a non-resource change) is emitted.
     */
    internal suspend fun observeFolderListsDbChanges() {
        explorerRepository.observeResourceList()
            .onEach { Timber.d("Emitted value: $it") }
            .filter { !it.contains("resource") || it.contains(currentResourceId) }
            .collect {
                Timber.d("Collected value: $it")
                loadFolderContentFromDb()
            }
        // Reached only if the flow completes; cancelling the scope makes collect throw, so this
        // line is then skipped.
        Timber.d("finished collection")
    }

    fun isRoot(): Boolean {
        return navigationManager.isRoot()
    }

    fun initialize(args: Bundle?) {
        if (!initialized) {
            initialized = true
            // Restores saved segments from args when present, otherwise starts from the supplied
            // root segment.
            navigationManager = NavigationManagerFactory.restoreOrCreate(
                args,
                NavigationManagerFactory.createRootSegment()
            )

            viewModelScope.launch {
                // Cleared before collecting because collect suspends for as long as the flow keeps
                // emitting.
                _showLoading.value = false
                observeFolderListsDbChanges()
            }

            observerAccountChanges()
        }
    }

    private fun observerAccountChanges() {
        disposable = containerEvents.accountChangesObservable().subscribe({
            // Each account-change event launches one more collection of database changes in
            // viewModelScope.
            viewModelScope.launch { observeFolderListsDbChanges() }
        }, {
            Timber.e(it, "Error while account changes")
            // In RxJava an error ends the subscription, so no further account changes are observed
            // after this.
            CrashInfo.submitHandledCrash(it, "Error while account changes")
        })
    }

    fun clickOnResource(resource: Resource) = viewModelScope.launch {
        if (resource.isContainer()) {
            // The new segment becomes current before the load, so requestFolderContent and
            // currentResourceId both refer to the clicked folder.
            navigationManager.goDown(NavigationSegment(resource))
            requestFolderContent()
        } else {
            TODO("non container resource Click Handling not implemented")
        }
    }

    fun requestFolderContent() {
        // The title is set before loading, so it updates even if the load later fails.
        _title.value = navigationManager.getCurrentNavigationSegment().resource.name
        folderLoadingJob?.cancel()
        folderLoadingJob = viewModelScope.launch {
            try {
                _showLoading.value = true
                // The cached list is shown first; the remote request follows with the same folder
                // id.
                loadFolderContentFromDb()
                explorerRepository.requestFolderContent(currentResourceId)
            } catch (smartDriveException: SmartDriveException) {
                Timber.e(smartDriveException)
                _error.value = smartDriveException
                // Republishes the content already shown, with the flag argument set to true, so
                // the state is refreshed after the error.
                folderContentStateMachine.setupContentState(folderContentStateMachine.getCurrentFolderContent(), true)
            } finally {
                // Reset in finally so the next call sees no running job, whether this one
                // completed, failed or was cancelled, unless a newer load has already replaced it.
                if (folderLoadingJob == coroutineContext[Job]) {
                    _showLoading.value = false
                    folderLoadingJob = null
                }
            }
        }
    }

    internal suspend fun loadFolderContentFromDb() {
        val list = explorerRepository.getFolderContentFromDB(currentResourceId)
        folderContentStateMachine.setupContentState(list)
    }

    fun backPressed(): Boolean {
        // goUp returns false when nothing is left to pop; returning false then lets the caller
        // handle the back press itself.
        if (navigationManager.goUp()) {
            requestFolderContent()
            return true
        }
        return false
    }

    fun goBackToRoot() {
        val aliases = SmartDriveCommunicator.getAliases()
        // Nothing happens when the root is already open, which avoids a needless reload.
        if (currentResourceId != aliases.root) {
            navigationManager.backToRoot()
            requestFolderContent()
        }
    }

    /**
     * Writes the same segments that initialize reads back through restoreOrCreate when given this
     * Bundle.
     */
    fun storeNavigation(args: Bundle) {
        NavigationManagerFactory.storeNavigationSegments(
            args,
            navigationManager.getNavigationSegments()
        )
    }

    fun onActionMoveToTrash(selectedResources: Set<Resource>) {
        viewModelScope.launch {
            // Only SmartDriveException is turned into an error event; the finally block clears the
            // loading flag on success, on failure and on cancellation.
            _showLoading.value = true

            try {
                moveResourcesToTrash(selectedResources)
            } catch (e: SmartDriveException) {
                Timber.w(e, "Error in moving resource to the trash")
                _error.value = e
            } finally {
                _showLoading.value = false
            }
        }
    }

    internal suspend fun moveResourcesToTrash(selectedResources: Set<Resource>) {
        resourceRepository.moveToTrashWithIoContext(selectedResources)
    }

    private fun downloadFiles(selectedItems: Set<Resource>) {
        transferHelper.startDownload(selectedItems)
    }

    fun openShareDetails(resource: Resource) {
        _startShareDetailsActivity.value = resource
    }

    fun startShareDialog(resource: Resource) {
        _startShareDialog.value = resource
    }

    fun onActionDownload(selectedResources: Set<Resource>): Boolean {
        // Without write permission, nothing is downloaded and the selection is not kept, so the
        // download must be requested again after the permission is granted.
        return if (systemPermission.isWritePermissionGranted()) {
            downloadFiles(selectedResources)
            true
        } else {
            _requestWritePermission.value = true
            false
        }
    }

    fun onActionCopy(selectedResources: Set<Resource>): Boolean =
        TODO("onActionCopy not implemented")

    fun onActionMove(selectedResources: Set<Resource>): Boolean =
        TODO("onActionMove not implemented")

    fun onActionRename(selectedResource: Resource?): Boolean =
        TODO("onActionMove not implemented")

    override fun onCleared() {
        // Cancelling the scope stops the database collectors and any folder load; disposing stops
        // the account subscription.
        viewModelScope.cancel()
        disposable.dispose()
    }
}
