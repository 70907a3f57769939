/*
 * Binds one row of the cloud picker from a cursor row and routes taps back through
 * OnItemClickListener. update reads a Resource at the cursor's current position, so the caller
 * must move the cursor first. recycle drops the click listener, so a reused row keeps no resource
 * from its last binding.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser

import android.database.Cursor
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.meltarix.portal.android.onlinestorage.module.cloudcore.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

/**
 * One row of the cloud picker: a folder, which opens on a tap, or a file, which is picked on a tap
 * when files may be picked and shown dimmed otherwise.
 */
class FileSelectInsertViewHolder(
    private val fragment: Fragment,
    view: View,
    private val clickListener: OnItemClickListener,
    private val allowSelectFiles: Boolean
) : RecyclerView.ViewHolder(view) {

    /**
     * Implemented by the owner, which decides what a tap on a folder or a file does.
     */
    interface OnItemClickListener {
        fun onContainerClicked(resource: Resource)

        fun onFileClicked(resource: Resource)
    }

    private val icon: ImageView = view.findViewById(R.id.file_entry_icon)
    private val name: TextView = view.findViewById(R.id.file_entry_name)

    fun update(cursor: Cursor?) {
        // With a null cursor the row keeps whatever it showed before.
        if (cursor == null) {
            return
        }
        // Built from the cursor row it is positioned on; the click lambdas below capture this
        // instance.
        val resource = Resource(cursor)
        name.text = resource.name
        if (resource.isContainer) {
            icon.setImageResource(R.drawable.cloud_core_ic_folder)
            // Alpha is set on both branches because holders are reused: a folder may land in a row
            // last dimmed for a file.
            itemView.alpha = 1f
            itemView.setOnClickListener { clickListener.onContainerClicked(resource) }
        } else {
            icon.setImageResource(R.drawable.cloud_ic_thumb_file)
            itemView.alpha = if (allowSelectFiles) 1f else DISABLED_ALPHA
            // Passing null removes a listener left from an earlier binding, so a dimmed file row
            // does nothing when tapped.
            itemView.setOnClickListener(if (allowSelectFiles) View.OnClickListener { clickListener.onFileClicked(resource) } else null)
        }
    }

    fun recycle() {
        itemView.setOnClickListener(null)
    }

    private companion object {
        /**
         * Rows of files that can't be picked show at 40% opacity.
         */
        const val DISABLED_ALPHA = 0.4f
    }
}
