/*
 * Binds one feature row: a text view with a bullet-point drawable on its left side. The bullet is
 * loaded once per holder and given its intrinsic bounds. It is then wrapped in
 * GravityCompoundDrawable, which moves it vertically according to the height of the canvas it
 * draws on.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding.featurelist

import android.view.View
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import de.web.mobile.android.mail.R

internal class PermissionFeatureDescriptionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    val gravityDrawable: GravityCompoundDrawable

    private val textView: TextView = itemView.run {
                this.findViewById(R.id.onboarding_feature_list_item_text_view)
            }

    init {
        val drawable = ResourcesCompat.getDrawable(itemView.resources,
                R.drawable.ic_mail_onboarding_features_bullet_point,
                null) !!
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        gravityDrawable = GravityCompoundDrawable(drawable)
        // setCompoundDrawables draws with each drawable's existing bounds, so both the wrapper and
        // the wrapped bullet need them set.
        gravityDrawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

    }



    fun bind(featureDescription: PermissionFeatureDescription) {
        textView.setCompoundDrawables(gravityDrawable, null, null, null)
        textView.text = featureDescription.text
    }

}
