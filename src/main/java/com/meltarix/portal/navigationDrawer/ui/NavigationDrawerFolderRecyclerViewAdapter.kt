/*
 * Feeds folder rows to a RecyclerView and routes row taps to the onFolderClicked callback. Each
 * bind first registers the row's position and folder ID with the shared selection tracker, then
 * binds the holder, which reads its selection state from that tracker. ListAdapter uses
 * DIFF_CALLBACK to diff submitted lists.
 */
package com.meltarix.portal.navigationDrawer.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.meltarix.portal.android.mail.mailutils.lazyUnsync
import com.meltarix.portal.navigationDrawer.data.NavigationDrawerFolderRepresentation

import de.web.mobile.android.mail.R

class NavigationDrawerFolderRecyclerViewAdapter(recyclerView: RecyclerView, onFolderClicked: (folderId: Long) -> Unit) : ListAdapter<NavigationDrawerFolderRepresentation, NavigationDrawerFolderViewHolder>(DIFF_CALLBACK) {



    /**
     * Created on first use and shared by every holder. Its observer forwards only non-null keys,
     * so a tap on an ID the tracker has no entry for never reaches onFolderClicked.
     */
    val selectionTracker : SimpleSelectionTracker by lazyUnsync {
        SimpleSelectionTracker(recyclerView).also{ simpleSelectionTracker ->
            simpleSelectionTracker.setObserver(object: ItemSelectedObserver{
                override fun onItemSelected(selectionKey: Long?) {
                    selectionKey?.let(onFolderClicked)
                }
            })
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NavigationDrawerFolderViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.navigation_drawer_folder_row, parent, false)
        return NavigationDrawerFolderViewHolder(selectionTracker, view)
    }

    override fun onBindViewHolder(holder: NavigationDrawerFolderViewHolder, position: Int) {
        selectionTracker.track(position, getItemId(position))
        holder.bind(getItem(position))

    }

    override fun getItemId(position: Int): Long {
        return getItem(position).folderId
    }

}
