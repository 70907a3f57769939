/*
 * Shows the containing folder's name with a fixed label underneath; its click listener is always
 * active.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.aspect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

/** The folder the file is in; tapping it opens (or moves to) the folder. */
class FolderAspectViewHolder(inflater: LayoutInflater, container: ViewGroup, onClickListener: View.OnClickListener) :
    AspectViewHolder(inflater, container, R.drawable.cloud_ic_folder) {

    init {
        setOnClickListener(onClickListener, true)
    }

    fun update(parent: Resource?) {
        // A null parent makes both texts null, which hides the row; otherwise the title is the
        // folder name and the detail is the label string.
        show(parent?.name, if (parent == null) null else view.context.getString(R.string.cloud_media_detail_folder))
    }
}
