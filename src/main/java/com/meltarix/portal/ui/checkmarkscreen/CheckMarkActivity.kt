/*
 * The launch intent from getIntent carries token, campaign and product id. onCreate reads them
 * back and, on first creation only, updates the inventory and the tracking before it wires the
 * close button.
 */
package com.meltarix.portal.ui.checkmarkscreen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.meltarix.portal.billing.BillingProduct
import com.meltarix.portal.billing.BillingUserInventory
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.ui.iapPurchase.IAPTrackerHelper

import de.web.mobile.android.mail.R

import javax.inject.Inject

/**
 * Success screen after the ad-free subscription was bought: it records the product in the user's
 * inventory, so ads stop at once, and thanks the user.
 */
class CheckMarkActivity : AppCompatActivity() {

    @Inject
    lateinit var billingUserInventory: BillingUserInventory

    @Inject
    lateinit var iapTrackerHelper: IAPTrackerHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before the injected fields are used below.
        ComponentProvider.getApplicationComponent().inject(this)
        setContentView(R.layout.activity_check_mark)

        // Missing extras become empty strings, so an absent token or product id simply fails the
        // check below.
        val purchaseToken = intent.getStringExtra(EXTRA_PURCHASE_TOKEN).orEmpty()
        val productId = intent.getStringExtra(EXTRA_PRODUCT_ID).orEmpty()
        val campaign = intent.getStringExtra(EXTRA_CAMPAIGN).orEmpty()

        // Only a purchase of the ad-free product with a token is recorded.
        if (savedInstanceState == null && purchaseToken.isNotEmpty() && BillingProduct.ADFREE.matches(productId)) {
            // This runs only on first creation, when savedInstanceState is null, so recreation
            // after a rotation or restore neither records nor tracks the purchase again. The SKU
            // stored is the exact product id that matched.
            billingUserInventory.addProduct(BillingProduct.ADFREE)
            billingUserInventory.setPurchasedSku(productId)
            iapTrackerHelper.trackApiAcknowledged(campaign)
        }

        // Closing only finishes this screen; the inventory was already updated above.
        findViewById<Button>(R.id.check_mark_close_button).setOnClickListener { finish() }
    }

    companion object {
        private const val EXTRA_PURCHASE_TOKEN = "check_mark_purchase_token"
        private const val EXTRA_CAMPAIGN = "check_mark_campaign"
        private const val EXTRA_PRODUCT_ID = "check_mark_product_id"

        @JvmStatic
        fun getIntent(context: Context?, purchaseToken: String, campaign: String, productId: String): Intent =
            Intent(context, CheckMarkActivity::class.java)
                .putExtra(EXTRA_PURCHASE_TOKEN, purchaseToken)
                .putExtra(EXTRA_CAMPAIGN, campaign)
                .putExtra(EXTRA_PRODUCT_ID, productId)
    }
}
