/*
 * Lets ViewModelProvider build TnTSmartViewFragmentViewModel, which needs constructor arguments.
 * The factory gets the five dependencies by injection and passes them to the view model in create.
 * Any other requested class ends in an IllegalArgumentException.
 */
package com.meltarix.portal.trackandtrace.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo
import com.meltarix.portal.helper.NetworkWatcherWrapper
import com.meltarix.portal.trackandtrace.OrderConverter
import com.meltarix.portal.tracking.TrackAndTraceTrackingHelper
import javax.inject.Inject

class TnTSmartViewFragmentViewModelFactory @Inject constructor(
    private val networkWatcherWrapper: NetworkWatcherWrapper,
    private val trackAndTraceTrackingHelper: TrackAndTraceTrackingHelper,
    private val trackAndTraceRepo: TrackAndTraceRepo,
    private val orderConverter: OrderConverter,
    private val preferences: Preferences
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is also true when a supertype such as ViewModel is requested; the new
        // instance is of that type too, so the unchecked cast to T holds.
        if (modelClass.isAssignableFrom(TnTSmartViewFragmentViewModel::class.java)) {
            return TnTSmartViewFragmentViewModel(
                networkWatcherWrapper, trackAndTraceTrackingHelper, trackAndTraceRepo, orderConverter, preferences
            ) as T
        }
        throw IllegalArgumentException("Only TnTSmartViewFragmentViewModel can be created by this factory")
    }
}
