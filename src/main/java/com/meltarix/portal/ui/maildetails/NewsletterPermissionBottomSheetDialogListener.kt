/*
 * Callbacks from the newsletter permission bottom sheet, each given the account id the sheet was
 * created for.
 */
package com.meltarix.portal.ui.maildetails

interface NewsletterPermissionBottomSheetDialogListener {
    fun optInClicked(accountId: Long)
    fun onShowLaterClicked(accountId: Long)
    fun onDismissed(accountId: Long)
    fun onMoreInfoClicked(accountId: Long)
}
