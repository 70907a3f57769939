/*
 * Shows a mail's attachments as a horizontal row of buttons, fitting as many as the width allows
 * and ending with a "+N" label for the rest. setAttachments stores the mail id and listener and
 * settles the container width, taken from containersInterface when it reports a positive fixed
 * size and otherwise from this view's measured width. If no width is known yet, it posts a retry
 * and may add an invisible placeholder to hold the row's height. bindAttachmentViews works out how
 * many buttons fit, then handleNumberOfViews adds or removes children so that buttons come first
 * and the label, if any, comes last. Child views are reused from one call to the next, so every
 * bind resets all the state it sets.
 */
package com.meltarix.portal.ui.maillist.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.children
import com.google.android.material.button.MaterialButton
import com.meltarix.portal.android.mail.mailutils.resolveAttributeRes
import de.web.mobile.android.mail.R
import timber.log.Timber

class MailListAttachmentView : LinearLayout {

    /**
     * Each constructor sets horizontal orientation so the buttons and the label line up in a
     * single row.
     */
    constructor(context: Context) : super(context) {
        orientation = HORIZONTAL
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        orientation = HORIZONTAL
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = HORIZONTAL
    }

    /**
     * iconAttrRes is a theme attribute, resolved to a drawable only when a button is bound; id and
     * mailId are passed back through ClickListener.
     */
    class DataItem(
        val fileName: String,
        @AttrRes val iconAttrRes: Int,
        val id: Long,
        val mailId: Long
    )

    private val attachmentWithMarginEnd = resources.getDimension(R.dimen.mail_list_item_attachment_margin_end).toInt()
    /**
     * One slot is a button's width plus its end margin, for example 92 + 8 = 100 px, and the
     * fitting math divides the container width by this.
     */
    private val attachmentWithMarginWidth = resources.getDimension(R.dimen.mail_list_item_attachment_width) + attachmentWithMarginEnd
    private val plusLabelWidth = resources.getDimension(R.dimen.mail_list_item_attachment_plus_min_width)
    private var onAttachmentClickedListener: ClickListener? = null
    private var attachmentsContainerWidth: Int = 0
    private var mailId: Long = -1
    var containersInterface : MailListAttachmentViewInterface? = null

    /**
     * A fixed size counts only when it is positive; a null interface or a value of zero or less
     * falls back to the measured width.
     */
    private val validFixedContainerSize : Int?
        get() = containersInterface?.getFixedContainerSize()?.takeIf {
            it > 0
        }

    /**
     * While a valid fixed size exists, reads return it and writes are dropped, so a measured width
     * never overrides it.
     */
    private var _attachmentsContainerWidth: Int
        get() {
            return validFixedContainerSize ?: attachmentsContainerWidth
        }
        set(value) {
            if (validFixedContainerSize == null) {
                attachmentsContainerWidth = value
            }
        }

    fun setAttachments(
        listOfAttachments: List<DataItem>,
        mailId: Long,
        onAttachmentClickedListener: ClickListener
    ) {
        this.mailId = mailId
        this.onAttachmentClickedListener = onAttachmentClickedListener
        // Only the first non-zero width is stored, so later calls keep that width even if the view
        // is resized.
        if (_attachmentsContainerWidth == 0) {
            // take over the current width; it is still 0 if this view is not yet laid out
            _attachmentsContainerWidth = width
        }
        if (_attachmentsContainerWidth != 0) {
            bindAttachmentViews(listOfAttachments)
        } else {
            // the layout process is not yet done and therefore we cannot use the dimensions of this view,
            // we set a temporary invisible view to keep the space inside of the containing linear layout
            // with the correct height and retry when that is done
            post {
                setAttachments(listOfAttachments, mailId, onAttachmentClickedListener)
            }
            // The placeholder is added only when there are attachments and no children yet, so
            // repeated retries never stack placeholders.
            val space = if (listOfAttachments.isNotEmpty() && childCount == 0) this else null
            space?.let {
                createAttachmentTextView().apply {
                    visibility = View.INVISIBLE
                }.also { childView ->
                    it.addView(childView)
                }
            }
        }
    }

    private fun bindAttachmentViews(
        listOfAttachments: List<DataItem>
    ) {
        // Example: a width of 300 with 100 px slots fits 3; with 5 attachments a label is needed
        // and, if no space is left for it, 2 buttons plus "+3" are shown.
        val maxNumberOfViewsFitting = (_attachmentsContainerWidth / attachmentWithMarginWidth).toInt()
        val needsPlusLabel = listOfAttachments.size > maxNumberOfViewsFitting
        val numberOfAttachmentViews =
            calculateNumberOfAttachmentViews(maxNumberOfViewsFitting, listOfAttachments.size, needsPlusLabel)
        handleNumberOfViews(numberOfAttachmentViews, needsPlusLabel)
        // This relies on the child order: buttons at 0..n-1 show the first n attachments, and the
        // label at index n gets the id of the first attachment not shown as a button.
        children.forEachIndexed { index, view ->
            when (view) {
                is MaterialButton -> setViewAsAttachmentButton(view, listOfAttachments[index])
                is TextView -> setViewAsAttachmentPlusLabel(
                    view, listOfAttachments.size,
                    numberOfAttachmentViews,
                    listOfAttachments[index].id
                )
                else -> Timber.d("Unexpected View type: $view")
            }
        }
    }

    private fun setViewAsAttachmentButton(
        button: MaterialButton,
        dataItem: DataItem
    ) {
        button.text = dataItem.fileName
        button.setIconResource(resolveAttributeRes(button.context, dataItem.iconAttrRes))
        button.setOnClickListener {
            onAttachmentClickedListener?.onAttachmentItemClicked(dataItem.id, mailId)
        }
        button.visibility = View.VISIBLE
    }

    private fun setViewAsAttachmentPlusLabel(
        textView: TextView,
        numberOfAttachments: Int,
        numberOfAttachmentViews: Int,
        attachmentId: Long
    ) {
        textView.text = textView.resources.getString(
            R.string.mail_list_attachment_plus_text_view_format,
            numberOfAttachments - numberOfAttachmentViews
        )
        // When no button fits, the label becomes a chip of its own with an icon, padding and
        // background, and a tap opens the first attachment; otherwise these are cleared because
        // the view may be reused.
        if (numberOfAttachmentViews == 0) {
            textView.setCompoundDrawableStart(R.drawable.mail_ic_file_attachment_mini)
            textView.setPaddingEnd(attachmentWithMarginEnd)
            textView.setBackgroundResource(R.drawable.background_mail_list_attachment_item)
            textView.setOnClickListener {
                onAttachmentClickedListener?.onAttachmentItemClicked(attachmentId, mailId)
            }
        } else {
            textView.setCompoundDrawableStart(0)
            textView.setPaddingEnd(0)
            textView.setBackgroundResource(0)
            textView.setOnClickListener(null)
        }
    }

    private fun calculateNumberOfAttachmentViews(
        maxNumberOfViewsFitting: Int,
        numberOfAttachments: Int,
        needsPlusLabel: Boolean
    ): Int {
        return if (needsPlusLabel) {
            val layoutWidth = _attachmentsContainerWidth
            val occupiedWidth = maxNumberOfViewsFitting * attachmentWithMarginWidth
            // If the width left after the fitting buttons can't hold the label, one button is
            // dropped, but the count never goes below 0.
            if (layoutWidth - occupiedWidth < plusLabelWidth) {
                (maxNumberOfViewsFitting - 1).coerceAtLeast(0)
            } else {
                maxNumberOfViewsFitting
            }
        } else { // Don't need a plus label
            numberOfAttachments
        }
    }

    private fun handleNumberOfViews(newNumberOfButtons: Int, needsPlusLabel: Boolean) {
        // The label is recognized as a last child that is not a MaterialButton.
        val hasPlusLabel = childCount > 0 && getChildAt(childCount - 1) !is MaterialButton
        handlePlusLabel(hasPlusLabel, needsPlusLabel)
        // After handlePlusLabel, a label is present exactly when needsPlusLabel is true, so it is
        // left out of the button count.
        val currentNumberOfViews = if (needsPlusLabel) childCount - 1 else childCount
        val viewsToRemove = currentNumberOfViews - newNumberOfButtons
        // Buttons are removed and added at index 0 so the label stays last; which button goes
        // doesn't matter because all of them are rebound afterwards.
        for (index in 0 until viewsToRemove) {
            removeViewAt(0)
        }
        val viewsToAdd = newNumberOfButtons - currentNumberOfViews
        for (index in 0 until viewsToAdd) {
            addView(createAttachmentTextView(), 0)
        }
    }

    private fun handlePlusLabel(hasPlusLabel: Boolean, needsPlusLabel: Boolean) {
        if (hasPlusLabel && !needsPlusLabel) {
            removeViewAt(childCount - 1)
        } else if (!hasPlusLabel && needsPlusLabel) {
            addView(createAttachmentPlusLabel())
        }
    }

    private fun createAttachmentTextView() = LayoutInflater.from(context)
        .inflate(R.layout.mail_list_attachment_button, this, false)

    private fun createAttachmentPlusLabel() = LayoutInflater.from(context)
        .inflate(R.layout.mail_list_attachment_plus_textview, this, false)

    /**
     * A resource id of 0 clears the start drawable; the other three slots are passed back from
     * compoundDrawables.
     */
    private fun TextView.setCompoundDrawableStart(@DrawableRes newCompoundDrawableResourceEnd: Int) {
        setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (newCompoundDrawableResourceEnd != 0) {
                ContextCompat.getDrawable(context, newCompoundDrawableResourceEnd)
            } else {
                null
            },
            compoundDrawables[1], compoundDrawables[2], compoundDrawables[3]
        )
    }

    private fun TextView.setPaddingEnd(newPaddingEnd: Int) {
        setPadding(paddingStart, paddingTop, newPaddingEnd, paddingBottom)
    }

    /**
     * Receives the id of the tapped attachment together with the id of the mail that was last
     * passed to setAttachments.
     */
    interface ClickListener {
        fun onAttachmentItemClicked(attachmentId: Long, mailId: Long)
    }
}
