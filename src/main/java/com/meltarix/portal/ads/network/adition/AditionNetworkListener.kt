/*
 * Connects the ad SDK's view callbacks to the app's ad container and setup callback. When an ad
 * loads, the listener either drops it or puts the SDK view into the container at its
 * density-scaled size, optionally animates it in, and reports success. SDK errors report failure.
 * The last status string from onAdSDKEvent is kept in adViewState, so a close, resize or expand
 * event seen earlier makes a later onAdLoaded drop the ad.
 */
package com.meltarix.portal.ads.network.adition

import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.adition.android.sdk.AdViewListener
import com.adition.android.sdk.AditionErrorCode
import com.meltarix.portal.ads.AdConfiguration

import timber.log.Timber

/**
 * These status strings are compared against onAdSDKEvent's status. An ad_expand status is only
 * used to stop the ad from being displayed.
 */
private const val CLOSED = "ad_close"
private const val RESIZED = "ad_resize"
private const val EXPANDED = "ad_expand"

internal class AditionNetworkListener(
    private val network: AditionNetwork,
    private val container: ViewGroup,
    private val adConfiguration: AdConfiguration
) : AdViewListener {

    /**
     * Holds the last status received through onAdSDKEvent; it stays empty until one arrives, or
     * when that status was null, and onAdLoaded reads it.
     */
    private var adViewState = ""

    override fun onAdSDKError(errorCode: AditionErrorCode, data: String?) {
        Timber.e("AdSDKError ${errorCode.id} - ${errorCode.name}: ${errorCode.description}\n $data")

        // Hides the view but leaves the container as it is; the owner learns of the failure
        // through onSetupFinished with false.
        network.aditionView.visibility = View.GONE
        adConfiguration.callback?.onSetupFinished(network, false)
    }

    override fun onAdLoaded() {
        // Drops the ad when the last event was a close, resize or expand, or when width or height
        // is zero or negative, for example adWidth 320 with adHeight 0.
        if (!isAdViewStateDisplayable() || areAditionViewDimensionsValid()) {
            network.aditionView.visibility = View.GONE
            container.removeAllViews()
            adConfiguration.callback?.onSetupFinished(network, false)
            return
        }

        val aditionView = network.aditionView
        aditionView.visibility = View.VISIBLE
        // Clears any earlier ad before this view is added, so the container holds only this view.
        container.removeAllViews()
        // Ad size comes in dp and is scaled by screen density, so at density 2.0 a 320x50 ad
        // becomes 640x100 px.
        val networkAdWidth = convertToPx(aditionView.adWidth)
        val networkAdHeight = convertToPx(aditionView.adHeight)
        val layoutParams = FrameLayout.LayoutParams(
            networkAdWidth,
            networkAdHeight, Gravity.CENTER_HORIZONTAL or Gravity.TOP
        )

        container.addView(aditionView, layoutParams)
        if (adConfiguration.hasAnimationIn()) {
            aditionView.startAnimation(adConfiguration.animationIn)
        }

        adConfiguration.callback?.onSetupFinished(network, true)
    }

    override fun onAdClicked() {
        // not supported
        Timber.d("AditionNetworkListener, onAdClicked")
    }

    override fun beforeAdSDKEvent(event: String) {
        // not supported
        Timber.d("AditionNetworkListener, beforeAdSDKEvent: $event")
    }

    override fun onAdSDKEvent(status: String?, data: String?) {
        Timber.d("AditionNetworkListener, onAdSDKEvent: $status || $data.")

        // A null status is stored as empty, which counts as displayable.
        adViewState = status ?: ""

        when (adViewState) {
            CLOSED -> {
                network.aditionView.visibility = View.GONE
                container.removeAllViews()
                adConfiguration.callback?.onSetupFinished(network, false)
                adConfiguration.callback?.onAdClosed(network)
            }
            // A resize reports success again without changing the layout.
            RESIZED -> {
                adConfiguration.callback?.onSetupFinished(network, true)
            }
        }
    }

    override fun onAdFiredEvent(eventName: String, payload: String?) {
        // not supported
        Timber.d("AditionNetworkListener onAdFiredEvent: $eventName. Data: $payload")
    }

    // Returns true when either ad dimension is not positive
    private fun areAditionViewDimensionsValid(): Boolean =
        0 >= network.aditionView.adHeight || 0 >= network.aditionView.adWidth

    /**
     * applyDimension returns a float, and toInt truncates it toward zero, so 1.5 px becomes 1.
     */
    private fun convertToPx(dimensionDp: Int): Int = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dimensionDp.toFloat(),
        container.resources.displayMetrics
    ).toInt()

    /**
     * Only an empty or unrecognised state allows the ad to be shown.
     */
    private fun isAdViewStateDisplayable(): Boolean = when (adViewState) {
        CLOSED,
        RESIZED,
        EXPANDED -> false
        else -> true
    }
}
