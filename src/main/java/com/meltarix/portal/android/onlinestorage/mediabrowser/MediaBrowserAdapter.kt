/*
 * Feeds a ViewPager with one preview fragment per media resource. updateItems replaces the whole
 * list and notifies the pager. Because getItemPosition reports every page as gone, the pager then
 * rebuilds each visible page through getItem, which picks a video or an image preview by MIME
 * type.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.meltarix.portal.android.onlinestorage.mediabrowser.image.ImagePreviewFragment
import com.meltarix.portal.android.onlinestorage.mediabrowser.video.VideoPreviewFragment
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceBasic
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.MimeUtils
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.toResource

class MediaBrowserAdapter(
    fm: FragmentManager,
    private val accountId: AccountId,
    private val miniatureSize: Int
) : FragmentStatePagerAdapter(fm) {

    /**
     * Backing list for the page count and for getItem; updateItems swaps its contents.
     */
    private val resources: MutableList<ResourceBasic> = mutableListOf()

    override fun getCount(): Int {
        return resources.size
    }

    // Always recreate pages after the data set changes
    override fun getItemPosition(item: Any): Int = PagerAdapter.POSITION_NONE

    override fun getItem(position: Int): Fragment {
        val resource: Resource = resources[position].toResource()
        val mimeType = resource.mimeType

        return when {
            // Audio also gets the video preview; any other MIME type falls through to the image
            // preview.
            MimeUtils.isVideo(mimeType) || MimeUtils.isAudio(mimeType) -> VideoPreviewFragment.newInstance(
                resource,
                miniatureSize,
                accountId
            )
            else -> ImagePreviewFragment.newInstance(resource, miniatureSize, accountId)
        }
    }

    /**
     * Returns the same list object, not a copy, so a later updateItems changes what the caller
     * holds.
     */
    fun getItems(): List<ResourceBasic> {
        return resources
    }

    fun updateItems(items: List<ResourceBasic>) {
        resources.clear()
        resources.addAll(items)
        notifyDataSetChanged()
    }
}
