/*
 * Shows cursor rows as FileSelectInsertViewHolder items inflated from one list layout. Each holder
 * gets the fragment, click listener and file-selection flag passed to the adapter, so every row
 * shares them. Binding hands the current cursor to the holder, and recycling lets the holder clean
 * up before the base class runs.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser

import android.database.Cursor
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.meltarix.portal.android.lib.recyclerviewadapter.CursorRecyclerViewAdapter
import com.meltarix.portal.android.onlinestorage.module.cloudcore.R

class SimpleResourceAdapter(
    val fragment: Fragment,
    val clickListener: FileSelectInsertViewHolder.OnItemClickListener,
    val allowSelectFiles: Boolean
) : CursorRecyclerViewAdapter<FileSelectInsertViewHolder>(null, true) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileSelectInsertViewHolder {
        val resource: Int = R.layout.cloud_core_row_base_file_list
        val layoutInflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        val view = layoutInflater.inflate(resource, parent, false)
        return FileSelectInsertViewHolder(fragment, view, clickListener, allowSelectFiles)
    }

    override fun onBindViewHolder(viewHolder: FileSelectInsertViewHolder, cursor: Cursor?) {
        // The holder reads its row from the cursor, which is declared nullable here.
        viewHolder.update(cursor)
    }

    override fun onViewRecycled(holder: FileSelectInsertViewHolder) {
        // The holder's own recycle runs before the base implementation.
        holder.recycle()
        super.onViewRecycled(holder)
    }
}
