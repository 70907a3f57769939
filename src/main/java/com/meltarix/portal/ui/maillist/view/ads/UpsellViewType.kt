/*
 * fromInt gives INLINE for any index outside 0..1, negatives included, so stored ordinals depend
 * on the constants' order.
 */
package com.meltarix.portal.ui.maillist.view.ads

/**
 * Where a swipe-to-upsell is shown: inline in the mail list or as a bottom sheet. Stored by
 * ordinal; [fromInt] maps an unknown ordinal to INLINE.
 */
enum class UpsellViewType {
    INLINE,
    BOTTOM_SHEET;

    companion object {
        @JvmStatic
        fun fromInt(value: Int): UpsellViewType = values().getOrElse(value) { INLINE }
    }
}
