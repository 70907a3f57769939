package com.meltarix.portal.android.mail.compose.ui

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.mail.compose.R
import com.meltarix.portal.android.mail.compose.data.attachment.ComposeAttachmentRepresentation
import com.meltarix.portal.android.mail.mailutils.lazyBindView
import com.meltarix.portal.android.mail.mailutils.lazyResolveColorAttribute

/**
 * A ConstraintLayout that shows an attachments header and a RecyclerView of attachment rows. Its
 * own layout is inflated into it, and the themed background is set, when it is built. setUp must
 * run before submitList, because submitList casts the RecyclerView's adapter. setUp adds the
 * adapter, a swipe callback through ItemTouchHelper, and a divider between rows. submitList hides
 * the whole view when the list is empty; otherwise it updates the header count and hands a copy of
 * the list to the adapter.
 */
class ComposeAttachmentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * These views are found on first access, which works only after the inflate in init.
     */
    private val attachmentsRecyclerView: RecyclerView by lazyBindView(R.id.attachmentsRecyclerView)
    private val attachmentsHeaderTextView: TextView by lazyBindView(R.id.attachmentsHeaderTextView)

    private val backgroundColor by lazyResolveColorAttribute(context, R.attr.composeAttachmentItemBackground)

    init {
        LayoutInflater.from(context).inflate(R.layout.compose_attachments_view, this)
        // The background color is looked up from the theme attribute at this first access.
        background = ColorDrawable(backgroundColor)
    }

    fun setUp() {
        attachmentsRecyclerView.adapter = AttachmentRecyclerViewAdapter()

        val callback = AttachmentsSwipeHandler(attachmentsRecyclerView.context)
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(attachmentsRecyclerView)

        //adds divider between the items
        attachmentsRecyclerView.addItemDecoration(
            DividerItemDecoration(
                attachmentsRecyclerView.context,
                DividerItemDecoration.VERTICAL
            ).apply {
                // The `!!` throws if the divider drawable cannot be loaded.
                setDrawable(
                    ContextCompat.getDrawable(
                        attachmentsRecyclerView.context,
                        R.drawable.compose_attachment_divider
                    )!!
                )
            })
    }

    fun submitList(attachmentList: List<ComposeAttachmentRepresentation>) {
        // An empty list only hides the view, and the adapter keeps showing its previous items.
        visibility = if (attachmentList.isEmpty()) {
            View.GONE
        } else {
            // For 3 attachments, the count 3 is put into the header string. The list is copied
            // because ListAdapter ignores a submit of the same instance it already holds, so a
            // caller that changed and resubmitted its own list would see no update.
            attachmentsHeaderTextView.text =
                context.getString(R.string.compose_bottom_sheet_attachment_title, attachmentList.size)

            (attachmentsRecyclerView.adapter as AttachmentRecyclerViewAdapter)
                .submitList(attachmentList.toList()) // Hint: .toList() creates a new List instance
            View.VISIBLE
        }
        // re-layout the list after the visibility change
        attachmentsRecyclerView.requestLayout()
    }
}
