/*
 * Builds the explorer view model for the lifecycle library and hands it the injected repositories,
 * helpers and state machine.
 */
package com.meltarix.portal.android.onlinestorage.explorer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.android.onlinestorage.restfsrepository.ResourceRepository
import com.meltarix.portal.android.onlinestorage.search.ContainerEvents
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.DevicePerformanceIndicator
import javax.inject.Inject

class ExplorerViewModelProvider @Inject constructor(
    private val explorerRepository: ExplorerRepository,
    private val containerEvents: ContainerEvents,
    private val devicePerformanceIndicator: DevicePerformanceIndicator,
    private val folderContentStateMachine: FolderContentStateMachine,
    private val resourceRepository: ResourceRepository,
    private val transferHelper: TransferHelper,
    private val systemPermission: SystemPermission
) : ViewModelProvider.Factory {

    /**
     * modelClass is never checked: each call returns a new ExplorerViewModel cast to T, so
     * requesting any other class fails with a ClassCastException where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // Every instance shares the same injected dependency objects; the arguments pass
        // devicePerformanceIndicator before containerEvents.
        return ExplorerViewModel(
            explorerRepository,
            devicePerformanceIndicator,
            containerEvents,
            folderContentStateMachine,
            resourceRepository,
            transferHelper,
            systemPermission
        ) as T
    }
}
