/*
 * Builds PermissionPlayOutLogicViewModel from dependencies supplied by constructor injection, so
 * PermissionPlayOutLogicFragment can hand this factory to ViewModelProvider. Only that view model
 * class can be created; any other requested class ends in IllegalArgumentException.
 */
package com.meltarix.portal.ui.permissionPlayOut

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.appmon.MailAppMonProxy
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helper.ConnectivityManagerWrapper
import com.meltarix.portal.trackingcrashes.CrashManager
import com.meltarix.portal.util.TimeTracker
import javax.inject.Inject

class PermissionPlayOutLogicViewModelFactory @Inject constructor(
        private val preferences: Preferences,
        private val permissionPlayOutHelper: PermissionPlayOutHelper,
        private val tracker: Tracker,
        private val connectivityManagerWrapper: ConnectivityManagerWrapper,
        private val timeTracker: TimeTracker,
        private val appMonProxy: MailAppMonProxy,
        private val featureManager: FeatureManager,
        private val crashManager: CrashManager,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a request for a supertype such as ViewModel itself, and
        // the cast to T holds then too because the new instance is of that type.
        if (modelClass.isAssignableFrom(PermissionPlayOutLogicViewModel::class.java)) {
            // Arguments follow the view model's constructor order, not this class's field order:
            // tracker comes before permissionPlayOutHelper.
            return PermissionPlayOutLogicViewModel(
                preferences,
                tracker,
                permissionPlayOutHelper,
                connectivityManagerWrapper,
                timeTracker,
                appMonProxy,
                featureManager,
                crashManager
            ) as T
        } else {
            throw IllegalArgumentException("Only PermissionPlayOutViewModelFactory can be created by this factory")
        }
    }
}
