/*
 * Each of the four callbacks receives the upsell type the sheet concerns, so the listener can
 * track or act separately for each type.
 */
package com.meltarix.portal.ui.maillist

import com.meltarix.portal.ui.maillist.view.ads.UpsellType

/**
 * What happens to the upsell bottom sheet shown after swiping mails away: shown, its offer taken,
 * closed by its button, or dismissed otherwise.
 */
interface SwipeToUpsellBottomSheetDialogFragmentListener {
    fun onSwipeToUpsellBottomSheetView(upsellType: UpsellType)

    fun onSwipeToUpsellBottomSheetAction(upsellType: UpsellType)

    fun onSwipeToUpsellBottomSheetUserCancel(upsellType: UpsellType)

    fun onSwipeToUpsellBottomSheetDismiss(upsellType: UpsellType)
}
