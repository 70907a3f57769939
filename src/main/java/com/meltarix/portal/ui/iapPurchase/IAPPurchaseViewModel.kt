/*
 * Supplies the ad-free product's SkuDetails from AdFreeIAPConfigBlock and a one-shot close Event
 * carrying a SuccessfulPurchase. When the stored SKU data cannot be parsed during construction,
 * close is posted at once with an empty token and sku. onPurchaseSuccessful turns a billing
 * Purchase into a close event, passing its token and sku only for a purchase that is purchased but
 * not yet acknowledged.
 */
package com.meltarix.portal.ui.iapPurchase

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.meltarix.portal.manager.AdFreeIAPConfigBlock
import com.meltarix.portal.util.viewmodel.Event

import org.json.JSONException

import timber.log.Timber

class IAPPurchaseViewModel(private val adFreeIAPConfigBlock: AdFreeIAPConfigBlock) : ViewModel() {

    val skuDetails = MutableLiveData<SkuDetails>()
    val close = MutableLiveData<Event<SuccessfulPurchase>>()

    init {
        try {
            skuDetails.value = adFreeIAPConfigBlock.getSkuDetails()
        } catch (jsonException: JSONException) {
            Timber.w(jsonException, "Unable to parse previously persisted SKU Data")
            // Uses the same empty SuccessfulPurchase that onPurchaseSuccessful posts for a
            // purchase it does not accept.
            close.value = Event(SuccessfulPurchase("", ""))
        }
    }

    fun onPurchaseSuccessful(purchase: Purchase) {
        close.value = when {
            // For example, a PENDING purchase, or a PURCHASED one already acknowledged, falls to
            // the else branch and yields empty token and sku.
            purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged ->
                Event(
                    SuccessfulPurchase(
                        purchase.purchaseToken,
                        purchase.sku
                    )
                )
            else -> {
                Timber.e("Purchase State: ${purchase.purchaseState}")
                Event(SuccessfulPurchase("", ""))
            }
        }
    }

    fun isCancellationSurveyEnabled(): Boolean {
        return adFreeIAPConfigBlock.isCancellationSurveyEnabled()
    }
}
