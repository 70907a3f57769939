package com.meltarix.portal.ui.iapPurchase

import com.android.billingclient.api.Purchase

/**
 * The product of a purchase; billing 4 lists the products of a purchase, this app sells one per
 * purchase.
 */
internal val Purchase.sku: String
    get() = skus.firstOrNull() ?: ""
