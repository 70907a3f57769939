/*
 * Shows a bottom sheet asking the user to allow newsletters for one account and reports every
 * outcome to a listener, along with that account id. Construction injects the text provider,
 * inflates the layout, and fills the title, buttons and description from the provider's content.
 * The text after the last dot in the description is turned into a "more info" link. Both buttons
 * clear the dismiss listener before dismissing, so only their own callback fires; any other
 * dismissal reports onDismissed. show expands the sheet fully once it is laid out.
 */
package com.meltarix.portal.ui.maildetails

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.newsletteroptin.NewsletterOptInTextProvider
import de.web.mobile.android.mail.R
import javax.inject.Inject

@SuppressLint("InflateParams")
class NewsletterPermissionBottomSheet(context: Context, accountId: Long, listener: NewsletterPermissionBottomSheetDialogListener) :
        BottomSheetDialog(context) {

    /**
     * Resolved once when the sheet is built and given to the span that marks the "more info" link.
     */
    private val linkColor: Int = ContextCompat.getColor(context, R.color.newsletter_legal_info_accent_color)

    @Inject
    lateinit var newsletterOptInTextProvider: NewsletterOptInTextProvider

    init {
        ComponentProvider.getApplicationComponent().inject(this)
        setContentView(layoutInflater.inflate(R.layout.bottom_sheet_newsletter_permission, null))

        setOnDismissListener {
            listener.onDismissed(accountId)
        }

        val newsletterOptInContent = newsletterOptInTextProvider.getNewsletterOptInContent()

        findViewById<TextView>(R.id.bottomSheetNewsLetterPermissionTitleTextView)!!.apply {
            setText(newsletterOptInContent.titleTextResourceId)
        }
        findViewById<TextView>(R.id.bottomSheetNewsLetterPermissionPositiveButton)!!.apply {
            setText(newsletterOptInContent.positiveButtonTextResourceId)
            setOnClickListener {
                // The listener is cleared before dismiss(); otherwise dismissing would also call
                // onDismissed, and the listener would receive two outcomes for one tap.
                setOnDismissListener(null)
                dismiss()
                listener.optInClicked(accountId)
            }
        }
        findViewById<TextView>(R.id.bottomSheetNewsLetterPermissionNegativeButton)!!.apply {
            setText(newsletterOptInContent.negativeButtonTextResourceId)
            setOnClickListener {
                setOnDismissListener(null)
                dismiss()
                listener.onShowLaterClicked(accountId)
            }
        }
        val descriptionTextView = findViewById<TextView>(R.id.bottomSheetNewsLetterPermissionDescriptionTextView)!!
        descriptionTextView.apply {
            setText(newsletterOptInContent.textResourceId)
            // LinkMovementMethod is what routes taps to the ClickableSpan that is set below.
            movementMethod = LinkMovementMethod.getInstance()

            // The text after the last dot becomes the "more info" link
            val spannableString = SpannableString(text.toString())
            // For "Allow mails. More info" the last dot is at 11, so the span covers 12..22, the
            // text " More info". With no dot, indexOfLast gives -1 and the whole text becomes the
            // link. A trailing dot gives an empty span. toString drops any styling the resource
            // text had.
            val indexOfLastDot = spannableString.indexOfLast { it == '.' } + 1
            val indexOfEndOfText = spannableString.length
            spannableString.setSpan(
                    NoUnderLineClickableSpan(linkColor) { listener.onMoreInfoClicked(accountId) },
                    indexOfLastDot,
                    indexOfEndOfText,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            setText(spannableString)
        }
    }

    override fun show() {
        super.show()

        // design_bottom_sheet is the container that BottomSheetDialog creates. post defers the
        // change until that view is attached. skipCollapsed makes a swipe down hide the sheet
        // instead of stopping at the collapsed height.
        val bottomSheet = findViewById<View>(R.id.design_bottom_sheet)
        bottomSheet?.post {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.skipCollapsed = true
        }
    }
}
