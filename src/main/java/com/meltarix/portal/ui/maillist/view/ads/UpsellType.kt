/*
 * Ordinals tie the constants' order to stored values; negative or too large ints both fall back to
 * NONE.
 */
package com.meltarix.portal.ui.maillist.view.ads

/**
 * What a swipe-to-upsell offers. Stored by ordinal; [fromInt] maps an unknown ordinal to NONE.
 */
enum class UpsellType {
    NONE,
    PREMIUM,
    IAP_AD_FREE;

    companion object {
        @JvmStatic
        fun fromInt(value: Int): UpsellType = values().getOrElse(value) { NONE }
    }
}
