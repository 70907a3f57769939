package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.aspect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource

/** Whether the file is shared by link; tapping it opens the share settings. */
class ShareInfoAspectViewHolder(inflater: LayoutInflater, container: ViewGroup, onClickListener: View.OnClickListener) :
    AspectViewHolder(inflater, container, R.drawable.cloud_ic_share) {

    init {
        setOnClickListener(onClickListener, true)
    }

    fun update(resource: Resource?) {
        if (resource == null || !resource.isShared) {
            show(null, null)
            return
        }
        show(view.context.getString(R.string.cloud_media_detail_shared), view.context.getString(R.string.cloud_media_detail_share_settings))
    }
}
