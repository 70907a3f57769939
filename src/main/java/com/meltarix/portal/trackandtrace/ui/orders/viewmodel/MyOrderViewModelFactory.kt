/*
 * Creates MyOrderViewModel from the repository, converter, tracker and preferences it receives by
 * injection, for ViewModelProvider to call when the screen first asks for its view model.
 */
package com.meltarix.portal.trackandtrace.ui.orders.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.trackandtrace.TrackAndTraceRepo
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.trackandtrace.OrderConverter
import javax.inject.Inject

/**
 * Builds the [MyOrderViewModel] of the My Orders screen.
 */
class MyOrderViewModelFactory @Inject constructor(
    private val trackAndTraceRepo: TrackAndTraceRepo,
    private val orderConverter: OrderConverter,
    private val tracker: Tracker,
    private val preferences: Preferences
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // A request for MyOrderViewModel or one of its supertypes gets a new instance; any other
        // class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(MyOrderViewModel::class.java)) {
            return MyOrderViewModel(trackAndTraceRepo, orderConverter, tracker, preferences) as T
        }
        throw IllegalArgumentException("Only MyOrderViewModel can be created by this factory")
    }
}
