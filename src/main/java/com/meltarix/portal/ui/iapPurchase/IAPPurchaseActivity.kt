/*
 * Shows a subscription product and starts its purchase through the billing client that the base
 * activity holds, tracking each step under the campaign passed in the intent. Product details
 * arrive through the view model's live data. Purchase results come back through the listener this
 * activity hands to the base, and a successful purchase goes to the view model, whose close event
 * ends the screen with the result extras. Leaving without buying either finishes at once or opens
 * a cancellation survey.
 */
package com.meltarix.portal.ui.iapPurchase

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.meltarix.portal.cocosconfig.network.IapLandingPageVariant
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.ui.BaseActivity
import com.meltarix.portal.util.viewmodel.EventObserver

import de.web.mobile.android.mail.R

import javax.inject.Inject

/**
 * Landing page of the ad-free subscription: shows the product and starts the purchase. The result
 * (token, campaign and product) is returned to the caller, which shows the success screen.
 */
class IAPPurchaseActivity : BaseActivity() {

    @Inject
    lateinit var viewModelFactory: IAPPurchaseViewModelFactory

    @Inject
    lateinit var iapTrackerHelper: IAPTrackerHelper

    private lateinit var viewModel: IAPPurchaseViewModel

    private lateinit var campaign: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentProvider.getApplicationComponent().inject(this)
        setContentView(R.layout.activity_iap_purchase)
        setupToolbar()

        // Every tracking call is tagged with this; when the intent has no campaign, the settings
        // campaign is used.
        campaign = intent.getStringExtra(EXTRA_CAMPAIGN) ?: DEFAULT_CAMPAIGN

        viewModel = ViewModelProvider(this, viewModelFactory).get(IAPPurchaseViewModel::class.java)
        viewModel.skuDetails.observe(this, Observer { showProduct(it) })
        // The close event carries the purchase to report; closeWithResult turns it into the result
        // intent.
        viewModel.close.observe(this, EventObserver { closeWithResult(it) })

        findViewById<Button>(R.id.iap_purchase_button).setOnClickListener { startPurchase() }
        findViewById<View>(R.id.iap_cancel_button).setOnClickListener {
            iapTrackerHelper.trackLandingPageCancel(campaign)
            leave()
        }

        // Tracked only on first creation, so rotations do not count as new page views.
        if (savedInstanceState == null) {
            iapTrackerHelper.trackLandingPageView(campaign)
        }
    }

    private fun showProduct(skuDetails: SkuDetails) {
        findViewById<TextView>(R.id.iap_product_title).text = skuDetails.title
        findViewById<TextView>(R.id.iap_product_description).text = skuDetails.description
        // A period the helper cannot map throws IllegalArgumentException; the price is then shown
        // with an empty period text instead of the screen failing.
        val periodText = try {
            getString(periodString(PeriodHelper.durationToPeriod(skuDetails.subscriptionPeriod)))
        } catch (e: IllegalArgumentException) {
            ""
        }
        findViewById<TextView>(R.id.iap_product_price).text = getString(R.string.iap_price_per_period, skuDetails.price, periodText)
        val trialView = findViewById<TextView>(R.id.iap_product_trial)
        // A null or empty trial period hides the trial line. Otherwise the helper turns the period
        // into a number of days for the text.
        if (skuDetails.freeTrialPeriod.isNullOrEmpty()) {
            trialView.visibility = View.GONE
        } else {
            trialView.visibility = View.VISIBLE
            trialView.text = getString(R.string.iap_free_trial_days, PeriodHelper.durationToDays(skuDetails.freeTrialPeriod))
        }
    }

    /**
     * The when has no else branch, so each new PeriodType needs a string here before this
     * compiles.
     */
    private fun periodString(periodType: PeriodHelper.PeriodType): Int = when (periodType) {
        PeriodHelper.PeriodType.WEEK -> R.string.iap_period_week
        PeriodHelper.PeriodType.MONTH -> R.string.iap_period_month
        PeriodHelper.PeriodType.MONTH_3 -> R.string.iap_period_month_3
        PeriodHelper.PeriodType.MONTH_6 -> R.string.iap_period_month_6
        PeriodHelper.PeriodType.YEAR -> R.string.iap_period_year
    }

    /**
     * The purchase needs a connected billing service and the product details; without either the
     * user is told to try later and nothing is bought.
     */
    private fun startPurchase() {
        val skuDetails = viewModel.skuDetails.value
        // Copied into a local, so the null check below also covers the launchBillingFlow call.
        val client = billingClient
        if (!isBillingSupported || client == null || skuDetails == null) {
            // All three missing preconditions are tracked under the same error name.
            iapTrackerHelper.trackApiError(campaign, "BILLING_UNAVAILABLE")
            Toast.makeText(this, R.string.iap_purchase_not_possible, Toast.LENGTH_LONG).show()
            return
        }
        iapTrackerHelper.trackApiCalled(campaign)
        // The outcome is not returned here; it arrives later in the listener from
        // getPurchaseUpdateListener.
        client.launchBillingFlow(this, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build())
    }

    /**
     * Built by BaseActivity before this activity's fields are set; it reads them only when the
     * billing service answers.
     */
    override fun getPurchaseUpdateListener(): PurchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                iapTrackerHelper.trackApiSuccess(campaign)
                // Only the first purchase is passed on. An OK with a null or empty list is tracked
                // as success but closes nothing.
                purchases?.firstOrNull()?.let { viewModel.onPurchaseSuccessful(it) }
            }
            // A cancel is only tracked; the user stays on the landing page.
            BillingClient.BillingResponseCode.USER_CANCELED -> iapTrackerHelper.trackUserCancelled(campaign)
            else -> {
                // Every other code is tracked by its constant name and the user gets the same
                // message as when billing is unavailable.
                iapTrackerHelper.trackApiError(campaign, responseCodeName(billingResult.responseCode))
                Toast.makeText(this, R.string.iap_purchase_not_possible, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Uses reflection over the public int fields of BillingResponseCode to find the constant with
     * the given value; for example, the value of USER_CANCELED gives "USER_CANCELED". A value with
     * no matching constant is tracked as its plain number.
     */
    private fun responseCodeName(responseCode: Int): String =
        BillingClient.BillingResponseCode::class.java.fields
            .firstOrNull { it.type == Int::class.javaPrimitiveType && it.getInt(null) == responseCode }
            ?.name ?: responseCode.toString()

    /**
     * An empty token means nothing was bought; the caller gets no success then.
     */
    private fun closeWithResult(successfulPurchase: SuccessfulPurchase) {
        // An empty token sets RESULT_SUCCESS to false even though the result code is still
        // RESULT_OK. Callers must therefore read RESULT_SUCCESS to learn whether anything was
        // bought.
        val purchased = successfulPurchase.purchaseToken.isNotEmpty()
        setResult(RESULT_OK, Intent()
            .putExtra(RESULT_SUCCESS, purchased)
            .putExtra(RESULT_PURCHASE_TOKEN, successfulPurchase.purchaseToken)
            .putExtra(RESULT_CAMPAIGN, campaign)
            .putExtra(RESULT_SKU, successfulPurchase.sku))
        finish()
    }

    override fun onBackPressed() {
        // Back is tracked apart from the cancel button, but both then leave the same way.
        iapTrackerHelper.trackLandingPageBack(campaign)
        leave()
    }

    /**
     * With the survey enabled the user is asked why; the survey closes this screen itself.
     */
    private fun leave() {
        if (viewModel.isCancellationSurveyEnabled()) {
            // A survey that is already showing, for example after a second back press, is not
            // added again.
            if (supportFragmentManager.findFragmentByTag(CancellationSurveyDialog.TAG) == null) {
                iapTrackerHelper.trackSurveyShown(campaign)
                CancellationSurveyDialog.createDialog(campaign).show(supportFragmentManager, CancellationSurveyDialog.TAG)
            }
        } else {
            finish()
        }
    }

    override fun getScreenName(): String = "iap_purchase"

    companion object {
        const val RESULT_SUCCESS = "iap_success"
        const val RESULT_PURCHASE_TOKEN = "iap_purchase_token"
        /**
         * Same key string as the incoming campaign extra, so the caller reads the campaign back
         * under the key it sent.
         */
        const val RESULT_CAMPAIGN = "iap_campaign"
        const val RESULT_SKU = "iap_sku"

        private const val EXTRA_CAMPAIGN = "iap_campaign"
        private const val EXTRA_LANDING_PAGE_VARIANT = "iap_landing_page_variant"
        private const val DEFAULT_CAMPAIGN = "iap_settings"

        /**
         * Static for Java callers. The landing page variant is put in as its enum name string.
         */
        @JvmStatic
        fun getIntent(context: Context, campaign: String, landingPageVariant: IapLandingPageVariant): Intent =
            Intent(context, IAPPurchaseActivity::class.java)
                .putExtra(EXTRA_CAMPAIGN, campaign)
                .putExtra(EXTRA_LANDING_PAGE_VARIANT, landingPageVariant.name)
    }
}
