/*
 * Builds SharingPickerViewModel from injected collaborators, so a ViewModelProvider can create a
 * view model that needs constructor arguments.
 */
package com.meltarix.portal.android.onlinestorage.shares.picker

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider
import com.meltarix.portal.android.onlinestorage.shares.ShareUrlConstructor
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import javax.inject.Inject

internal class SharingPickerViewModelFactory @Inject constructor(
    private val compatibleApps: CompatibleApps,
    private val shareUrlConstructor: ShareUrlConstructor,
    private val shareExpirityDecider: ShareExpirityDecider,
    private val sharesRepository: SharesRepository,
    private val tracker: Tracker,
) :
    ViewModelProvider.Factory {
    /**
     * modelClass is not checked: a SharingPickerViewModel comes back whatever class is asked for.
     * The unchecked cast lets a mismatch surface only where the caller uses the result.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SharingPickerViewModel(
            compatibleApps,
            shareUrlConstructor,
            shareExpirityDecider,
            sharesRepository,
            tracker,
        ) as T
    }
}
