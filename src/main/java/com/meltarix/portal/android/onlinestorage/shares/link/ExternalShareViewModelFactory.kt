/*
 * Builds the external-share view model from injected dependencies, passing each one unchanged to
 * its constructor in a fixed order.
 */
package com.meltarix.portal.android.onlinestorage.shares.link

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.android.onlinestorage.fragment.ConfirmationDialogEventBus
import com.meltarix.portal.android.onlinestorage.fragment.ResourceNameDialogEventBus
import com.meltarix.portal.android.onlinestorage.shares.ConnectedSharesRepository
import com.meltarix.portal.android.onlinestorage.shares.link.network.ExternalShareNetworkRequest
import com.meltarix.portal.android.onlinestorage.transfer.TransferHelper
import javax.inject.Inject

class ExternalShareViewModelFactory @Inject constructor(
    private val externalShareNetworkRequest: ExternalShareNetworkRequest,
    private val transferHelper: TransferHelper,
    private val externalShareInfoEditor: ExternalShareContextProvider,
    private val sorter: ResourceListSorter,
    private val externalShareAlteredEventBus: ExternalShareAlteredEventBus,
    private val resourceNameDialogEventBus: ResourceNameDialogEventBus,
    private val confirmationDialogEventBus: ConfirmationDialogEventBus,
    private val connectedSharesRepository: ConnectedSharesRepository
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ExternalShareViewModel(
            externalShareNetworkRequest,
            transferHelper,
            externalShareInfoEditor,
            sorter,
            externalShareAlteredEventBus,
            resourceNameDialogEventBus,
            confirmationDialogEventBus,
            connectedSharesRepository
        ) as T
    }
}
