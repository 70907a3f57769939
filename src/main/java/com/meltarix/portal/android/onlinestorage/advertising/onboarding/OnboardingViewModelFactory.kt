/*
 * Supplies OnboardingViewModel to ViewModelProvider. It passes the injected HostApi and
 * LocalPclEnqueuer, plus a NavigationStore built from the injected Context on each create call.
 */
package com.meltarix.portal.android.onlinestorage.advertising.onboarding

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.advertising.pcl.local.LocalPclEnqueuer
import com.meltarix.portal.android.onlinestorage.fragment.navigation.NavigationStore
import javax.inject.Inject

class OnboardingViewModelFactory @Inject constructor(
    private val context: Context,
    private val hostApi: HostApi,
    private val localPclEnqueuer: LocalPclEnqueuer
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // If OnboardingViewModel cannot be assigned to the requested class, such as an unrelated
        // ViewModel, create throws instead of returning a wrong type.
        if (!modelClass.isAssignableFrom(OnboardingViewModel::class.java)) {
            throw RuntimeException("${modelClass.canonicalName} is not assignable from OnboardingViewModel")
        }
        @Suppress("UNCHECKED_CAST")
        return OnboardingViewModel(
            hostApi,
            NavigationStore(context),
            localPclEnqueuer
        ) as T
    }
}
