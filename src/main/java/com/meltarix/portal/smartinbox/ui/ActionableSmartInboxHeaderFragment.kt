/*
 * Base for smart inbox headers that may show an action link. onCreate reads the account id from
 * arguments. onViewCreated then sets the header view to a Link or Empty state depending on
 * isActionLinkVisible. A tap is checked with isActionLinkClickable, tracked with the category
 * name, and handed to the subclass's onActionLinkClicked.
 */
package com.meltarix.portal.smartinbox.ui

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.ui.maildetails.SmartInboxViewTrackingCallback

abstract class ActionableSmartInboxHeaderFragment(categoryName: String, contentLayoutId: Int, @param:StringRes private val linkText: Int) : SmartInboxHeaderFragment(categoryName, contentLayoutId), SmartInboxViewTrackingCallback {
    protected var accountId = INVALID_ACCOUNT_ID
    override var pixelSmartDisplayTypeName = "category_link"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getLong returns 0 when the key is absent, so -42 remains only when there are no
        // arguments at all.
        arguments?.also { accountId = it.getLong(ACCOUNT_ID_KEY) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (isActionLinkVisible()) {
            // The !! throws if the header view is still null after super.onViewCreated.
            smartInboxHeaderView!!.setState(HeaderState.Link(View.OnClickListener {
                // When not clickable the tap is swallowed: nothing is tracked and no action runs.
                if (isActionLinkClickable()) {
                    tracker.callTracker(MailTrackerSections.SMART_SERVICE_LINK_CLICK, "smartcategory=$pixelSmartCategoryName")
                    onActionLinkClicked()
                }
            }, linkText))
        } else {
            smartInboxHeaderView!!.setState(HeaderState.Empty)
        }
    }

    abstract fun onActionLinkClicked()

    /**
     * Evaluated once per view creation, so a later change in the result shows only after the view
     * is recreated.
     */
    open fun isActionLinkVisible(): Boolean = true

    open fun isActionLinkClickable(): Boolean = true

    companion object {
        const val ACCOUNT_ID_KEY = "accountId"
        const val FOLDER_TYPE_KEY = "folderType"
        private const val INVALID_ACCOUNT_ID = -42L
    }
}
