/*
 * Declares what the timeline screen reads from and sends to its view model. The screen observes
 * the LiveData values for what to show (pagedResources, loadingState, legend) and for one-off
 * requests to open a dialog, an activity or a message. It calls the functions with the items the
 * user picked, given as ResourceLight, for the model to act on.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import androidx.lifecycle.LiveData
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.portal.android.lib.util.Optional
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameError
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic
import com.meltarix.portal.android.onlinestorage.search.LoadingState
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.ResourceLight
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.LegendState

/**
 * What TimelineFragment shows from its view model and asks of it: the regular and search timeline's
 * view model (this package) and the stable photo timeline's (stabletimeline) both serve it.
 */
interface TimelineScreenModel {
    val error: LiveData<Throwable>
    val renameError: LiveData<ResourceNameError>
    val renameDialog: LiveData<Resource>
    val pclMessage: LiveData<Optional<PCLMessage>>
    /**
     * Move and copy emit full Resource collections, while the calls that request them
     * (openMoveActivity, openCopyActivity) take only ResourceLight items.
     */
    val moveActivity: LiveData<Collection<Resource>>
    val copyActivity: LiveData<Collection<Resource>>
    val resourceBrowserWithScrollingActivity: LiveData<Resource>
    val resourceBrowserActivity: LiveData<Resource>
    val viewFile: LiveData<out Pair<Resource, List<ResourceBasic>>>
    val startShareDialog: LiveData<Resource>
    val startSearch: LiveData<Boolean>
    /**
     * Void has no instances, so an emitted value can only be null; observers react to the emission
     * itself.
     */
    val clearSelection: LiveData<Void>
    val pagedResources: LiveData<List<TimelineItem>>
    val loadingState: LiveData<LoadingState>
    val legend: LiveData<LegendState>

    fun reloadPhotoTimeline()
    fun displayPcl()
    fun onListScrolled(toPosition: Int, scrollSpeed: Int)
    fun openCopyActivity(resources: Collection<ResourceLight>)
    fun openMoveActivity(resources: Collection<ResourceLight>)
    fun moveToTrash(resources: Collection<ResourceLight>)
    fun openRenameDialog(resource: ResourceLight)
    fun openResourceBrowserActivity(resource: ResourceLight)
    fun startShareDialog(resource: ResourceLight)
    fun open(resource: ResourceLight)
    fun startSearch()
    /**
     * Takes a Set, so each selected item comes once, unlike the Collection parameters above.
     */
    fun downloadFilesWithDownloadManager(selectedItems: Set<ResourceLight>)
}
