/*
 * Gives the view model provider an IAPPurchaseViewModel built with the injected ad-free purchase
 * configuration, so the view model takes its configuration from the dependency graph.
 */
package com.meltarix.portal.ui.iapPurchase

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.manager.AdFreeIAPConfigBlock

import javax.inject.Inject

/**
 * Builds the [IAPPurchaseViewModel] with the ad-free purchase configuration.
 */
class IAPPurchaseViewModelFactory @Inject constructor(private val adFreeIAPConfigBlock: AdFreeIAPConfigBlock) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(IAPPurchaseViewModel::class.java)) {
            // The unchecked cast holds, because the requested class accepts an
            // IAPPurchaseViewModel.
            return IAPPurchaseViewModel(adFreeIAPConfigBlock) as T
        }
        throw IllegalArgumentException("Only IAPPurchaseViewModel can be created by this factory")
    }
}
