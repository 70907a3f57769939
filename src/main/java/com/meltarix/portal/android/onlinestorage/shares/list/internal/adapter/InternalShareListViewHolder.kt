/*
 * Displays one shared resource row, building on the generic ResourceViewHolder. In its initializer
 * it injects ShareLabelsProvider from the application component. Its bind lets the base class fill
 * the row first. It then dims the row if the share has expired and always shows the full
 * expiration text in the info view.
 */
package com.meltarix.portal.android.onlinestorage.shares.list.internal.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.meltarix.portal.android.onlinestorage.adapter.AbstractResourceViewHolder
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder
import com.meltarix.portal.android.onlinestorage.glide.ListGlideRequestBuilderProvider
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider

import javax.inject.Inject

import kotlin.jvm.JvmStatic

class InternalShareListViewHolder(
    itemView: View?,
    glideRequestBuilderProvider: ListGlideRequestBuilderProvider?,
    onItemClickListener: AbstractResourceViewHolder.OnItemClickListener?
) :
    ResourceViewHolder(itemView, glideRequestBuilderProvider, onItemClickListener) {

    /**
     * Set by the injection call in init, so it is ready before any bind. Touching it before
     * injection would throw UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var shareLabelsProvider: ShareLabelsProvider

    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    /**
     * super.bind runs first, so the visibility and text set afterwards on info are the values that
     * stay on the view.
     */
    override fun bind(resource: Resource, isSelected: Boolean) {
        super.bind(resource, isSelected)
        setAlphaForExpiredShares(resource)

        info.visibility = View.VISIBLE
        info.text = shareLabelsProvider.getShareExpirationFullText(resource.shareExpirationDateMillis)
    }

    /**
     * Every branch sets all four alphas because holders are reused. Without the reset to 1, a row
     * recycled from an expired share would stay dimmed.
     */
    private fun setAlphaForExpiredShares(resource: Resource) {
        if (shareExpirityDecider.isExpired(resource.shareExpirationDateMillis)) {
            icon.alpha = 0.5f
            name.alpha = 0.5f
            info.alpha = 0.5f
            shareStatus.alpha = 0.5f
        } else {
            icon.alpha = 1f
            name.alpha = 1f
            info.alpha = 1f
            shareStatus.alpha = 1f
        }
    }

    companion object {
        @JvmStatic
        fun create(
            parent: ViewGroup,
            glideRequestBuilderProvider: ListGlideRequestBuilderProvider?,
            onItemClickListener: AbstractResourceViewHolder.OnItemClickListener?
        ): InternalShareListViewHolder {
            return InternalShareListViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.cloud_row_base_file_list, parent, false),
                glideRequestBuilderProvider,
                onItemClickListener
            )
        }
    }
}
