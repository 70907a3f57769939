/*
 * Declares the read-only settings of swipe-to-upsell: whether it is on, its variant, its target
 * URL, how many swipes trigger it, and which upsell type and view type it shows.
 */
package com.meltarix.portal.featuretoggle

import com.meltarix.portal.ui.maillist.view.ads.UpsellType
import com.meltarix.portal.ui.maillist.view.ads.UpsellViewType

/**
 * The settings of the swipe-to-upsell feature of the mail list, from the config or the debug
 * override.
 */
interface Swipe2UpsellInterface {

    fun isSwipe2UpsellEnabled(): Boolean

    fun getVariant(): String

    fun getTargetUrl(): String

    fun getNumberOfSwipes(): Int

    fun getUpsellType(): UpsellType

    fun getViewType(): UpsellViewType
}
