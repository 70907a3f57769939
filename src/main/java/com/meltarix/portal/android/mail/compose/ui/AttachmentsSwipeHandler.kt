/*
 * Lets users swipe attachment rows left or right to remove them, with dragging turned off: the
 * constructor gives no drag directions and onMove refuses every move. getSwipeDirs withdraws
 * swiping row by row, and onSwiped stores the row's height in its tag before reporting the uuid to
 * the context.
 */
package com.meltarix.portal.android.mail.compose.ui

import android.content.Context
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swiping an attachment row sideways removes the attachment: the [Listener] (the screen, reached
 * through the list's context) is told which one. Rows still being copied can't be swiped.
 */
class AttachmentsSwipeHandler(private val context: Context) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    interface Listener {
        fun onAttachmentSwipedAway(uuid: String)
    }

    /**
     * A row that is not a ComposeAttachmentViewHolder, has no uuid, or carries PLACEHOLDER_UUID
     * gets 0 and cannot be swiped.
     */
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val uuid = (viewHolder as? ComposeAttachmentViewHolder)?.associatedTemporaryUuid
        return if (uuid == null || uuid == PLACEHOLDER_UUID) 0 else super.getSwipeDirs(recyclerView, viewHolder)
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ) = false

    /**
     * If the context does not implement Listener, no one is told, and the attachment stays in the
     * list.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // the row keeps its height until the list is updated without it
        viewHolder.itemView.tag = viewHolder.itemView.height
        (viewHolder as? ComposeAttachmentViewHolder)?.associatedTemporaryUuid?.let {
            (context as? Listener)?.onAttachmentSwipedAway(it)
        }
    }

    private companion object {
        const val PLACEHOLDER_UUID = "placeholder_attachment"
    }
}
