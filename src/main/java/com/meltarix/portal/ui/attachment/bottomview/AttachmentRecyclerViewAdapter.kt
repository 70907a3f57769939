/*
 * Feeds a list whose first row is a header showing the attachment count and whose later rows are
 * attachments. submitList prepends the shared header item, so in any non-empty list position 0
 * holds the header. The view type doubles as the layout resource to inflate, and updateItem
 * changes one row's icon state by submitting a rebuilt list through the normal diff.
 */
package com.meltarix.portal.ui.attachment.bottomview

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.meltarix.portal.commands.mail.CommandFactory
import de.web.mobile.android.mail.R

class AttachmentRecyclerViewAdapter(
    private val commandFactory: CommandFactory,
    private val clickListener: AttachmentItemClickListener,
    private val isSaveToCloudFeatureAvailable: Boolean,
    private val isEncryptedMail: Boolean
) : ListAdapter<AttachmentListItemRepresentation, ViewHolder>(DIFF_CALLBACK) {

    /**
     * Subtracts the header row: a header plus three attachments gives itemCount 4 and a result of
     * 3.
     */
    val numberOfAttachments: Int
        get() = itemCount - 1


    init {
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val view = inflater.inflate(viewType, parent, false)

        return when (viewType) {
            R.layout.attachment_item_view -> MailViewAttachmentViewHolder(
                view,
                commandFactory,
                clickListener,
                isSaveToCloudFeatureAvailable,
                isEncryptedMail
            )
            R.layout.attachment_list_header -> HeaderViewHolder(view)
            else -> throw ClassCastException("Unknown viewType $viewType")
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position == HEADER_ITEM_POSITION) {
            (holder as HeaderViewHolder).bind(numberOfAttachments.toString())
        } else {
            val convertedViewHolder = holder as MailViewAttachmentViewHolder
            val listItem = getItem(position)
            convertedViewHolder.bind(listItem, position)
        }
    }

    /**
     * Ids follow positions, not attachmentId, so a row's id changes when items shift.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == HEADER_ITEM_POSITION)
            R.layout.attachment_list_header
        else R.layout.attachment_item_view
    }

    override fun submitList(list: MutableList<AttachmentListItemRepresentation>?) {
        // Mutates the caller's list; the data-class equality check stops a list that already
        // starts with the header, such as one from updateItem, getting a second one. Null or empty
        // lists get no header.
        if (!list.isNullOrEmpty() && list.firstOrNull() != headerListItem) {
            list.add(HEADER_ITEM_POSITION, headerListItem)
        }

        super.submitList(list)
    }

    fun updateItem(position: Int, saveToFileIconState: SaveToFileIconState) {
        // Copies every current item, header included, into a new list so ListAdapter diffs it;
        // only the row at position takes the new state.
        val newList = MutableList(itemCount) { index ->
            if (index == position) getItem(index).copy(saveToFileIconState = saveToFileIconState)
            else getItem(index).copy()
        }


        submitList(newList)
    }
}
