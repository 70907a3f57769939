/*
 * Renders a flat list of FeedbackRowInfo as section titles and items, using the row layout
 * resource id as the view type. A title starts each section. A row gets an extended bottom margin
 * when it is the last one before the next title or the end of the list. Clicks go to the hosting
 * context, which must implement OnClickFeedbackItem, and carry the bound row's action string.
 */
package com.meltarix.portal.helpandfeedback.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meltarix.portal.android.mail.mailutils.lazyUnsync

import de.web.mobile.android.mail.R

class HelpAndFeedbackRecyclerViewAdapter constructor(
    context: Context,
    private val rowInfo: List<FeedbackRowInfo>
) : RecyclerView.Adapter<HelpAndFeedbackRecyclerViewAdapter.FeedbackFeatureViewHolder>() {

    /**
     * Construction fails with IllegalAccessException unless the context implements the callback;
     * the activity passes itself.
     */
    private val listener: OnClickFeedbackItem = when {
        (context is OnClickFeedbackItem) -> context
        else -> {
            throw IllegalAccessException(
                "The context associated to this adapter must implement OnClickFeedbackItem interface"
            )
        }
    }

    /**
     * getDimension returns pixels as a float, truncated here to an int.
     */
    private val marginBottomExtended: Int =
        context.resources.getDimension(R.dimen.row_feedback_margin_bottom_extended).toInt()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedbackFeatureViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(viewType, parent, false)

        // The view type is already the layout id, so it is inflated directly; any type other than
        // the item layout gets a title holder.
        return if (viewType == R.layout.row_help_and_feedback_item) {
            FeedbackFeatureItemViewHolder(view, listener)
        } else {
            FeedbackFeatureTitleViewHolder(view, listener)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (rowInfo[position].isTitle) {
            R.layout.row_help_and_feedback_title
        } else {
            R.layout.row_help_and_feedback_item
        }
    }

    override fun getItemCount(): Int = rowInfo.size

    override fun onBindViewHolder(holder: FeedbackFeatureViewHolder, position: Int) {
        val item = rowInfo[position]

        // Rows with a null action are not clickable, and the holder's listener also skips a null
        // action.
        holder.itemView.isClickable = item.action != null

        when (holder) {
            is FeedbackFeatureItemViewHolder -> holder.bind(item)
            is FeedbackFeatureTitleViewHolder -> {
                holder.bind(item)
                // The first title hides its separator with INVISIBLE, so the separator still takes
                // up its space.
                val visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
                holder.setSeparatorVisibility(visibility)
            }
        }

        // For rows [Title, A, B, Title, C], B (next row is a title) and C (last index) get the
        // extended margin and A gets 0; a title followed directly by another title also gets it.
        val bottomMargin = if (isItemLastOfItsSection(position)) {
            marginBottomExtended
        } else {
            0
        }

        // Both branches write the margin, so a recycled view does not keep a previous row's value.
        setMarginBottom(holder.itemView, bottomMargin)
    }

    private fun isItemLastOfItsSection(position: Int): Boolean {
        // The size check short-circuits first, so position + 1 is never read past the end.
        return position == rowInfo.size - 1 || rowInfo[position + 1].isTitle
    }

    private fun setMarginBottom(view: View, newBottomMargin: Int) {
        // The cast requires the item's layout params to be MarginLayoutParams, otherwise it throws
        // ClassCastException.
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = newBottomMargin
    }

    abstract class FeedbackFeatureViewHolder(itemView: View, listener: OnClickFeedbackItem) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * The click listener is set once in init and reads this field, so each bind swaps in the
         * current row's action.
         */
        var action: String? = null

        init {
            itemView.setOnClickListener {
                action?.let { listener.onClickFeedbackItem(it) }
            }
        }

        abstract val textView: TextView

        fun bind(rowInfo: FeedbackRowInfo) {
            textView.text = rowInfo.text
            // An icon of 0 clears the start drawable.
            textView.setCompoundDrawablesWithIntrinsicBounds(rowInfo.icon, 0, 0, 0)
            this.action = rowInfo.action
        }
    }

    private class FeedbackFeatureItemViewHolder(itemView: View, listener: OnClickFeedbackItem) :
        FeedbackFeatureViewHolder(itemView, listener) {
        override val textView: TextView = itemView.findViewById(R.id.helpAndFeedbackItem)
    }

    internal class FeedbackFeatureTitleViewHolder(itemView: View, listener: OnClickFeedbackItem) :
        FeedbackFeatureViewHolder(itemView, listener) {
        override val textView: TextView = itemView.findViewById(R.id.feedbackTitle)

        /**
         * The separator is looked up on the first call to setSeparatorVisibility.
         */
        private val separatorView: View by lazyBindView(R.id.feedbackSeparator)

        fun setSeparatorVisibility(visibility: Int) {
            separatorView.visibility = visibility
        }

        // Looks the view up on first access and runs the optional block on it once
        fun <ViewT : View> RecyclerView.ViewHolder.lazyBindView(
            idRes: Int,
            applyBlock: ((ViewT) -> Unit)? = null
        ): Lazy<ViewT> = lazyUnsync {
            // The lookup uses the receiver holder's itemView.
            itemView.findViewById<ViewT>(idRes).apply { applyBlock?.invoke(this) }
        }
    }

    interface OnClickFeedbackItem {
        fun onClickFeedbackItem(action: String)
    }
}
