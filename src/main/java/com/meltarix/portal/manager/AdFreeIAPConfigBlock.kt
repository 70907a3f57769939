/*
 * Mirrors the ad-free purchase section of a config document into shared preferences and, when that
 * section names a SKU, fetches the matching store SKU details so their JSON can be cached under a
 * separate key. persistConfiguration commits the settings first and only then starts a billing
 * connection with this object as listener. onBillingSetupFinished continues on the IO dispatcher,
 * reads the just-stored SKU, saves the details, and then ends and drops the client. The getters
 * read the same keys, and the two purchase checks depend on the cached JSON, returning false when
 * it is missing or unparsable.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import com.meltarix.portal.cocosconfig.network.IapLandingPageVariant
import com.meltarix.portal.helper.DispatcherProvider

import dagger.Lazy

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.json.JSONException

import timber.log.Timber
import javax.inject.Inject

class AdFreeIAPConfigBlock @Inject constructor(
    val context: Context,
    val preferences: Lazy<SharedPreferences>,
    private val billingClientHelper: BillingClientHelper,
    private val dispatcherProvider: DispatcherProvider
) : ConfigBlock<ConfigDocument>, BillingClientStateListener, CoroutineScope {
    override val coroutineContext: CoroutineContext get() = dispatcherProvider.ioDispatcher()
    private var billingClient: BillingClient? = null

    @SuppressLint("ApplySharedPref")
    override fun persistConfiguration(configDocument: ConfigDocument) {
        Timber.i("Persisting In App Purchase config block")

        // A section whose sku is blank is handled like a missing section, so all six keys are
        // removed, including the cached detail JSON. When the section is kept, the old detail JSON
        // stays until the billing callback replaces it.
        configDocument.adFreeIAP?.takeIf { it.sku.isNotBlank() }
            ?.let { adFreeIAP ->
                preferences.get().edit().run {
                    putBoolean(AD_FREE_IAP_CONFIG_BLOCK_ENABLED, adFreeIAP.isEnabled)
                    putString(AD_FREE_IAP_CONFIG_BLOCK_VARIANT, adFreeIAP.variant)
                    putString(AD_FREE_IAP_CONFIG_BLOCK_COCOS_SKU, adFreeIAP.sku)
                    // The landing page is stored by enum ordinal, so reordering the
                    // IapLandingPageVariant constants changes what already stored values mean when
                    // they are read back.
                    putInt(AD_FREE_IAP_CONFIG_BLOCK_LANDING_PAGE, adFreeIAP.landingPageVariant.ordinal)
                    putBoolean(AD_FREE_IAP_CONFIG_BLOCK_CANCEL_SURVEY, adFreeIAP.cancelSurvey)
                }.commit()
                initBillingClient()
            } ?: preferences.get().edit().run {
            remove(AD_FREE_IAP_CONFIG_BLOCK_ENABLED)
            remove(AD_FREE_IAP_CONFIG_BLOCK_VARIANT)
            remove(AD_FREE_IAP_CONFIG_BLOCK_COCOS_SKU)
            remove(AD_FREE_IAP_CONFIG_BLOCK_DETAIL_JSON)
            remove(AD_FREE_IAP_CONFIG_BLOCK_LANDING_PAGE)
            remove(AD_FREE_IAP_CONFIG_BLOCK_CANCEL_SURVEY)
        }.commit()
    }

    override fun postConfigHook() {
    }

    /**
     * The helper supplies the client, and the connection result arrives later in
     * onBillingSetupFinished, because this object is passed as the listener.
     */
    private fun initBillingClient() {
        billingClient = billingClientHelper.provideBillingClient(context)
        billingClient?.startConnection(this)
    }

    /**
     * The billing result code is not inspected here. If querySkuDetails yields null, the old JSON
     * stays. The connection is ended and the field cleared either way, so the next persist builds
     * a fresh client.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        launch {
            val client = billingClient ?: return@launch
            val skuDetails: SkuDetails? = billingClientHelper.querySkuDetails(client, cocosSku)
            if (skuDetails != null) {
                preferences.get().edit().run {
                    putString(AD_FREE_IAP_CONFIG_BLOCK_DETAIL_JSON, skuDetails.originalJson)
                }.commit()
            }

            client.endConnection()
            billingClient = null
        }
    }

    override fun onBillingServiceDisconnected() {

    }

    /**
     * Missing or unparsable detail JSON ends in false through the catch. Otherwise every stored
     * setting and every listed detail field must be set. For example, an enabled config whose
     * landing page is NONE still yields false.
     */
    fun adFreePurchasePossible(): Boolean {
        val skuDetails = try {
            getSkuDetails()
        } catch (e: JSONException) {
            Timber.w(e, "Couldn't parse SKU details")
            return false
        }

        return isEnabled && variant.isNotBlank() && cocosSku.isNotBlank() && landingPageVariant != IapLandingPageVariant.NONE &&
                skuDetails.sku.isNotBlank() && skuDetails.title.isNotBlank() && skuDetails.price.isNotBlank() && skuDetails.subscriptionPeriod.isNotBlank()
    }

    /**
     * True only when the cached details carry a non-empty free trial period; missing or bad JSON
     * gives false.
     */
    fun isFreeTrialEnabled(): Boolean {
        try {
            getSkuDetails().let {
                return !it.freeTrialPeriod.isNullOrEmpty()
            }
        } catch (e: JSONException) {
            Timber.w(e, "Couldn't parse SKU details")
            return false
        }
    }

    val isEnabled: Boolean
        get() = preferences.get().getBoolean(AD_FREE_IAP_CONFIG_BLOCK_ENABLED, false)

    val variant: String
        get() = preferences.get().getString(AD_FREE_IAP_CONFIG_BLOCK_VARIANT, "")!!

    val landingPageVariant: IapLandingPageVariant
        get() = IapLandingPageVariant.fromInt(preferences.get().getInt(AD_FREE_IAP_CONFIG_BLOCK_LANDING_PAGE, -1))

    fun isCancellationSurveyEnabled(): Boolean {
        return preferences.get().getBoolean(AD_FREE_IAP_CONFIG_BLOCK_CANCEL_SURVEY, false)
    }

    private val cocosSku: String
        get() = preferences.get().getString(AD_FREE_IAP_CONFIG_BLOCK_COCOS_SKU, "")!!

    /**
     * Throws JSONException both when no JSON has been cached and when the SkuDetails constructor
     * cannot parse the stored text.
     */
    @Throws(JSONException::class)
    fun getSkuDetails(): SkuDetails = SkuDetails(preferences.get().getString(AD_FREE_IAP_CONFIG_BLOCK_DETAIL_JSON, null) ?: throw JSONException("SKU detail is null"))
}
private const val AD_FREE_IAP_CONFIG_BLOCK_ENABLED = "AdFreeIAP.enabled"
private const val AD_FREE_IAP_CONFIG_BLOCK_VARIANT = "AdFreeIAP.variant"
private const val AD_FREE_IAP_CONFIG_BLOCK_COCOS_SKU = "AdFreeIAP.cocosSku"
private const val AD_FREE_IAP_CONFIG_BLOCK_DETAIL_JSON = "AdFreeIAP.skuDetailJSON"
private const val AD_FREE_IAP_CONFIG_BLOCK_LANDING_PAGE = "AdFreeIAP.landingPageVariant"
private const val AD_FREE_IAP_CONFIG_BLOCK_CANCEL_SURVEY = "AdFreeIAP.cancelSurvey"
