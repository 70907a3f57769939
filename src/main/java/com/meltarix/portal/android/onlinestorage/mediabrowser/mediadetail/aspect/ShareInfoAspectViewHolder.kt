/*
 * Shows a file's link-share state: the title says whether the share has expired, and the detail
 * gives the full expiration text. The decider and the labels provider are passed in by the caller,
 * and the row hides for unshared files.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.aspect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider

/** Whether the file is shared by link, and until when; tapping it opens the share settings. */
class ShareInfoAspectViewHolder(
    inflater: LayoutInflater,
    container: ViewGroup,
    onClickListener: View.OnClickListener,
    private val shareExpirityDecider: ShareExpirityDecider,
    private val shareLabelsProvider: ShareLabelsProvider
) : AspectViewHolder(inflater, container, R.drawable.cloud_ic_share) {

    init {
        setOnClickListener(onClickListener, true)
    }

    fun update(resource: Resource?) {
        // A null resource and an unshared one are treated alike and both hide the row.
        if (resource == null || !resource.isShared) {
            show(null, null)
            return
        }
        // The same expiration value feeds both the expiry check and the expiration text, so title
        // and detail always agree.
        val expiration = resource.shareExpirationDateMillis
        show(
            shareLabelsProvider.getShareStatusText(shareExpirityDecider.isExpired(expiration)),
            shareLabelsProvider.getShareExpirationFullText(expiration)
        )
    }
}
