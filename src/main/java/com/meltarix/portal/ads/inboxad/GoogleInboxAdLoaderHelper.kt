/*
 * Wraps the Mobile Ads SDK and inbox-ad database access behind one injectable object. loadAd
 * builds an AdLoader for one ad unit and relays each outcome (loaded native ad, load failure,
 * click) to the caller's AdBuilderCallBack. Each outcome is tagged with the uuid passed in, so the
 * caller can match it to its request. provideInboxReadCommand assembles a TrackInboxAdReadCommand
 * from a new RestUiController, the ads database and the application component's tracker.
 */
package com.meltarix.portal.ads.inboxad

import android.content.Context

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.meltarix.portal.adapter.RestUiController
import com.meltarix.portal.commands.ads.TrackInboxAdReadCommand
import com.meltarix.portal.injection.ComponentProvider

import dagger.Reusable
import javax.inject.Inject

/**
 * Helper class aggregating all methods using external libraries.
 */
@Reusable
class GoogleInboxAdLoaderHelper @Inject constructor(
        private val context: Context,
) {
    fun initMobileAds() {
        MobileAds.initialize(context)
    }

    fun loadAd(uuid: String, adUnitId: String, adRequest: PublisherAdRequest, callback: AdBuilderCallBack) {
        val builder = AdLoader.Builder(context, adUnitId)
        // The uuid and adUnitId are captured here so the callback can tell which request produced
        // this ad.
        builder.forUnifiedNativeAd { ad ->
            callback.onUnifiedAdLoaded(uuid, adUnitId, ad)
        }
        val adLoader = builder.withAdListener(object : AdListener() {
            override fun onAdFailedToLoad(errorCode: Int) {
                // The SDK's error code is passed through unchanged.
                callback.onAdFailedToLoad(uuid, errorCode)
            }

            override fun onAdClicked() {
                callback.onAdClicked(uuid)
            }
        }).withNativeAdOptions(NativeAdOptions.Builder()
                .setAdChoicesPlacement(1)
                .build()).build()
        // AdLoader loads asynchronously, so results arrive only through the listeners above, never
        // as a return value.
        adLoader.loadAd(adRequest)
    }

    fun getInboxAdDatabaseInstance() = InboxAdsDatabase.getInstance(context)

    fun provideInboxReadCommand(uuid: String): TrackInboxAdReadCommand {
        // Each call creates a new RestUiController, so commands built here do not share a
        // controller.
        val controller = RestUiController()
        val inboxAdDatabase = getInboxAdDatabaseInstance()
        val component = ComponentProvider.getApplicationComponent()
        val tracker = component.tracker
        return TrackInboxAdReadCommand(controller, inboxAdDatabase, tracker, uuid)
    }

    interface AdBuilderCallBack {
        fun onUnifiedAdLoaded(uuid: String, adUnitId: String, unifiedNativeAd: UnifiedNativeAd)

        fun onAdFailedToLoad(uuid: String, errorCode: Int)

        fun onAdClicked(uuid: String)
    }
}
