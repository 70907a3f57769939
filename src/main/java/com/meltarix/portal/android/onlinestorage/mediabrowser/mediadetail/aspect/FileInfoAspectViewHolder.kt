/*
 * Shows the file name as the title and a size summary as the detail; the click listener passed in
 * is always active.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.aspect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.FileInfo
import com.meltarix.portal.android.onlinestorage.module.R

/** The file name with its pixel size, dimensions and file size; tapping it renames the file. */
class FileInfoAspectViewHolder(inflater: LayoutInflater, container: ViewGroup, onClickListener: View.OnClickListener) :
    AspectViewHolder(inflater, container, R.drawable.cloud_ic_file) {

    init {
        setOnClickListener(onClickListener, true)
    }

    fun update(fileInfo: FileInfo?) {
        if (fileInfo == null) {
            show(null, null)
            return
        }
        // Dimensions appear only when both sides are positive, e.g. 4000 and 3000 give "4000 ×
        // 3000", and 0 × 3000 is left out.
        val dimensions = if (fileInfo.width > 0 && fileInfo.height > 0) "${fileInfo.width} × ${fileInfo.height}" else null
        // Null parts are dropped and the rest joined by three spaces, in the order pixel size,
        // dimensions, file size.
        show(fileInfo.fileName, listOfNotNull(fileInfo.calculatedPixelSize, dimensions, fileInfo.fileSize).joinToString("   "))
    }
}
