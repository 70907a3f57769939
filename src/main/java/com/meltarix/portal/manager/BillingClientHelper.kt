/*
 * Builds a Play Billing client and looks up one subscription product by its id. The client from
 * provideBillingClient is passed back into querySkuDetails, which suspends until the store
 * answers. Purchase updates reach a listener that does nothing.
 */
package com.meltarix.portal.manager

import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.querySkuDetails
import javax.inject.Inject

class BillingClientHelper @Inject constructor() {

    fun provideBillingClient(context: Context): BillingClient {

        return BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener { _, _ ->
                // purchase updates are ignored
            }.build()

    }

    suspend fun querySkuDetails(
        billingClient: BillingClient,
        requestedSku: String
    ): SkuDetails? {

        val params = SkuDetailsParams.newBuilder()
            .setSkusList(listOf(requestedSku))
            .setType(BillingClient.SkuType.SUBS)
            .build()


        val skuDetailsResponseList = billingClient.querySkuDetails(params).skuDetailsList

        // Returns null when the store gives no list or no entry whose sku matches exactly. If
        // several entries match, the first one is returned.
        return skuDetailsResponseList?.firstOrNull { skuDetails -> skuDetails.sku == requestedSku }

    }


}
