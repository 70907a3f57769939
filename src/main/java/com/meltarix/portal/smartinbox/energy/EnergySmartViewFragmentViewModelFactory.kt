/*
 * Creates EnergySmartViewFragmentViewModel instances for ViewModelProvider from the injected
 * tracker, view counter and feature manager, and rejects any other requested class with
 * IllegalArgumentException.
 */
package com.meltarix.portal.smartinbox.energy

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.smartinbox.SmartInboxViewCounter
import javax.inject.Inject

class EnergySmartViewFragmentViewModelFactory @Inject constructor(private val tracker: Tracker,
                                              private val smartInboxViewCounter: SmartInboxViewCounter,
                                              val featureManager: FeatureManager
) :
    ViewModelProvider.Factory {

    /**
     * isAssignableFrom also accepts supertypes such as ViewModel itself; in every accepted case
     * the unchecked cast to T holds.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (!modelClass.isAssignableFrom(EnergySmartViewFragmentViewModel::class.java)) {
            throw IllegalArgumentException("Only EnergySmartViewFragmentViewModel can be created by this factory")
        } else {
            EnergySmartViewFragmentViewModel(tracker, smartInboxViewCounter, featureManager) as T
        }
    }
}
