package com.meltarix.portal.ui.maillist.view.ads

import androidx.annotation.StringRes

/**
 * What a swiped mail row offers instead of being deleted: the kind of upsell, where it is shown,
 * and the texts of the inline upsell row (0 keeps the layout's text).
 */
data class UpsellConfig(
    val upsellType: UpsellType,
    val upsellViewType: UpsellViewType,
    val shouldShowInlineUpsell: Boolean,
    @StringRes val titleTextRes: Int = 0,
    @StringRes val bodyTextRes: Int = 0
)
