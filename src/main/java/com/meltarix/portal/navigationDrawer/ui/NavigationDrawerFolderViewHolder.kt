/*
 * Draws one folder row: indentation by depth, icon, name, unread count, and an activated state
 * that marks the selected folder. bind records the folder ID, which the click listener from init
 * passes to the tracker's select, and it reads the tracker's selection for that ID. The tracker
 * later calls notifyItemChanged, which makes the adapter bind the row again with the new state.
 */
package com.meltarix.portal.navigationDrawer.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.meltarix.portal.navigationDrawer.data.NavigationDrawerFolderRepresentation
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerNonVirtualFolderRepresentation
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerVirtualFolderRepresentation

import de.web.mobile.android.mail.R

class NavigationDrawerFolderViewHolder(private val simpleSelectionTracker: SimpleSelectionTracker, itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val imageView: ImageView = itemView.findViewById(R.id.navigationDrawerFolderImageView)
    private val folderNameTextView: TextView = itemView.findViewById<TextView>(R.id.navigationDrawerFolderNameTextView)!!
    private val counterTextView: TextView = itemView.findViewById<TextView>(R.id.navigationDrawerCountTextView)!!
    private var depthLevelPadding: Int = itemView.resources.getDimension(R.dimen.navigation_drawer_depth_level_padding).toInt()
    /**
     * -1 means not yet bound; taps on the row are ignored until bind sets a real ID.
     */
    private var associatedFolderId: Long = -1


    init {
        itemView.setOnClickListener {
            if (associatedFolderId != -1L) {
                simpleSelectionTracker.select(associatedFolderId)
            }
        }
    }


    fun bind(representation: NavigationDrawerFolderRepresentation) {
        associatedFolderId = representation.folderId
        //depth will be always between 0 and 4
        val depth: Int = representation.folderDepth.toInt().coerceIn(0..4)

        // Only the left padding changes. For example, depth 6 is clamped to 4 and indents by four
        // times the depth padding dimension.
        itemView.setPadding(depth * depthLevelPadding, itemView.paddingTop, itemView.paddingRight, itemView.paddingBottom)

        imageView.setImageResource(representation.iconRes)

        when (representation) {
            is NavigationDrawerVirtualFolderRepresentation -> folderNameTextView.setText(representation.folderName)
            is NavigationDrawerNonVirtualFolderRepresentation -> folderNameTextView.text = representation.folderName
        }
        // Counts of zero or below leave the counter empty.
        counterTextView.text = representation.count.takeIf { it > 0L }?.toString() ?: ""
        itemView.isActivated = simpleSelectionTracker.isSelected(representation.folderId)
    }

}
