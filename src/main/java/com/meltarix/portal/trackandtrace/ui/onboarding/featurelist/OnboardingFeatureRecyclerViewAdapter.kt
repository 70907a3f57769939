/*
 * Shows feature descriptions in a RecyclerView, one bullet-pointed text row per entry. setData
 * replaces the whole list and refreshes every row. Each row is inflated from one layout and bound
 * by PermissionFeatureDescriptionViewHolder.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding.featurelist

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.web.mobile.android.mail.R

internal class OnboardingFeatureRecyclerViewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val headerList = mutableListOf<PermissionFeatureDescription>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return LayoutInflater.from(parent.context)
                .inflate(R.layout.onboarding_feature_list_item, parent, false)
                .let { newView -> PermissionFeatureDescriptionViewHolder(newView) }

    }

    override fun getItemCount(): Int {
        return headerList.size
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates this holder type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PermissionFeatureDescriptionViewHolder).bind(headerList[position])
    }

    fun setData(headers: List<PermissionFeatureDescription>) {
        // Copies into its own list, so later changes to the caller's list stay hidden until
        // setData is called again.
        headerList.clear()
        headerList.addAll(headers)
        notifyDataSetChanged()
    }
}
