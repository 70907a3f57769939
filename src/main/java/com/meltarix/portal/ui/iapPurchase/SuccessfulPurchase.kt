/*
 * Pairs a completed purchase's token with the SKU it bought.
 */
package com.meltarix.portal.ui.iapPurchase

data class SuccessfulPurchase(val purchaseToken: String, val sku: String)
