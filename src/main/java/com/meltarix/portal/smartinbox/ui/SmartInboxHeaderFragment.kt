/*
 * Shared base for the header above a smart inbox category page. It binds a SmartInboxHeaderView
 * from the subclass layout, colours its label and forwards label clicks to the parent fragment,
 * which must implement SmartInboxHeaderCallback. onCreate must run before the view is built,
 * because it resolves that callback, injects counter and tracker, and reads the folder type from
 * the arguments. The paging host's visibility callbacks allow one shown event per visible period:
 * that event sends a tracking pixel and increments the counter for the mapped mail type.
 */
package com.meltarix.portal.smartinbox.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.meltarix.portal.android.mail.tracking.Tracker
import com.meltarix.portal.android.mail.types.FolderTypes
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.smartinbox.SmartInboxViewCounter
import com.meltarix.portal.smartinbox.newsletter.teaser.NewsletterTeaserSmartViewFragment
import com.meltarix.portal.tracking.MailTrackerSections
import com.meltarix.portal.ui.maildetails.SmartInboxViewTrackingCallback
import com.meltarix.portal.ui.maildetails.viewitem.SmartInboxMailType
import de.web.mobile.android.mail.R
import javax.inject.Inject

abstract class SmartInboxHeaderFragment(
    protected val pixelSmartCategoryName: String,
    contentLayoutId: Int,
) : Fragment(contentLayoutId), SmartInboxViewTrackingCallback {

    /**
     * Set only between onViewCreated and onDestroyView, and nulled afterwards so the fragment
     * keeps no reference to a destroyed view.
     */
    protected var smartInboxHeaderView: SmartInboxHeaderView? = null

    protected lateinit var smartInboxHeaderCallback: SmartInboxHeaderCallback

    @Inject
    internal lateinit var counter: SmartInboxViewCounter

    @Inject
    internal lateinit var tracker: Tracker

    /**
     * Subclasses may override this to report another value in the smartdisplaytype field of the
     * shown pixel.
     */
    protected open var pixelSmartDisplayTypeName = "category"

    /**
     * Stays 0 when the fragment has no arguments or the key is absent, because getInt falls back
     * to 0.
     */
    protected var folderType: Int = 0

    /**
     * Prevents a second shown event while the page stays visible; onPageInvisible re-arms it.
     */
    private var isDisplayed = false

    open val labelBackgroundColor: Int = R.color.smart_drive_header_active_color

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A host activity, with no parent fragment, fails here too, because parentFragment is then
        // null.
        if (parentFragment !is SmartInboxHeaderCallback) {
            throw IllegalArgumentException("Parent has to implement ${SmartInboxHeaderCallback::class.qualifiedName}")
        }

        smartInboxHeaderCallback = parentFragment as SmartInboxHeaderCallback

        ComponentProvider.getApplicationComponent()
            .inject(this)

        arguments?.let {
            folderType = it.getInt(FOLDER_TYPE_KEY)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        smartInboxHeaderView = view.findViewById(R.id.smartInboxHeaderView)

        // The subclass layout must contain R.id.smartInboxHeaderView, otherwise the !! throws a
        // NullPointerException.
        smartInboxHeaderView!!.setLabelBackground(labelBackgroundColor)
        smartInboxHeaderView!!.setOnLabelClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The click pixel is sent before the callback runs, so it is recorded even if the
                // callback navigates away.
                tracker.callTracker(
                    MailTrackerSections.SMART_SERVICE_CATEGORY_CLICK,
                    "smartcategory=" + pixelSmartCategoryName,
                )
                onLabelClicked()
            }
        })
    }

    private fun onLabelClicked() {
        // The newsletter teaser subclass reports its category name, while every other subclass
        // reports its folder type.
        if (this !is NewsletterTeaserSmartViewFragment) {
            smartInboxHeaderCallback.onLabelClicked(folderType)
        } else {
            smartInboxHeaderCallback.onNewsletterTeaserClicked(pixelSmartCategoryName)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        smartInboxHeaderView = null
    }

    override fun onPageVisible() {
        // Example: visible, visible, invisible, visible yields two tracker calls and two counter
        // increments.
        if (!isDisplayed) {
            isDisplayed = true
            trackSmartHeaderShown()
        }
    }

    override fun onPageInvisible() {
        isDisplayed = false
    }

    private fun trackSmartHeaderShown() {
        tracker.callTracker(
            MailTrackerSections.SMART_SERVICE_SHOWN,
            "smartcategory=${pixelSmartCategoryName}" +
                "&smartdisplaytype=$pixelSmartDisplayTypeName" +
                "&smartlogo=0",
        )
        // Maps the smart inbox folder type to the mail type that is counted
        counter.increment(
            when (folderType) {
                FolderTypes.FOLDER_TYPE_NEWSLETTER -> SmartInboxMailType.NEWSLETTER
                FolderTypes.FOLDER_TYPE_ORDERS -> SmartInboxMailType.TNT
                FolderTypes.FOLDER_TYPE_CONVERSATIONS -> SmartInboxMailType.CONVERSATION
                FolderTypes.FOLDER_TYPE_SOCIAL_MEDIA -> SmartInboxMailType.SOCIAL_MEDIA
                else -> SmartInboxMailType.NONE
            },
        )
    }

    companion object {
        const val SMART_INBOX_CATEGORY_CLICK_RESULT_CODE: Int = 6903
        const val FOLDER_TYPE_KEY = "folderType"
    }
}
