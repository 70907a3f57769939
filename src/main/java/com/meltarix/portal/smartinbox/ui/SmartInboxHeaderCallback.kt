/*
 * Receives taps from smart inbox headers: label taps with a folder type, and newsletter teaser
 * taps with a tracking category name that may be null.
 */
package com.meltarix.portal.smartinbox.ui

public interface SmartInboxHeaderCallback {

    companion object {
        /**
         * Extra keys for passing folder type and account id alongside these callbacks.
         */
        const val SMART_VIEW_FOLDER_TYPE_EXTRA = "SmartViewFolderType"
        const val SMART_VIEW_ACCOUNT_ID_EXTRA = "SmartViewAccountId"
    }

    fun onLabelClicked(folderType: Int)

    fun onNewsletterTeaserClicked(pixelSmartCategoryName: String?)
}
