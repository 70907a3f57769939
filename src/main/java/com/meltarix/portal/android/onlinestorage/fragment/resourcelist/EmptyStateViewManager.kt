/*
 * Drives the empty-state panel inside a given layout. The constructor looks up the container and
 * its title, description, action and animated icon views once, and showState fills them. Each
 * showState call first hides all four parts and drops the old click listener, then shows only the
 * parts it was given, so an earlier state's content does not stay visible. The resource-ID
 * overload turns -1 into null and passes on to the string overload.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist

import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import com.meltarix.portal.android.onlinestorage.module.R

class EmptyStateViewManager(layoutOwningEmptyState: View) {

    private val emptyStateView: View = layoutOwningEmptyState.findViewById(R.id.empty_state_container)
    private val title: TextView = emptyStateView.findViewById(R.id.empty_state_title)
    private val description: TextView = emptyStateView.findViewById(R.id.empty_state_description)
    private val action: TextView = emptyStateView.findViewById(R.id.empty_state_action)
    private val icon: ImageView = emptyStateView.findViewById(R.id.empty_state_avd)

    /**
     * -1 means "no icon", and a null text leaves its view hidden.
     */
    fun showState(titleText: String? = null,
                  descriptionText: String? = null,
                  @DrawableRes animatedVectorDrawableRes: Int = -1,
                  actionText: String? = null,
                  actionCallback: () -> Unit = {}
    ) {
        emptyStateView.visibility = VISIBLE
        // INVISIBLE rather than GONE keeps the space of the hidden parts, so the layout does not
        // shift between states.
        description.visibility = INVISIBLE
        icon.visibility = INVISIBLE
        title.visibility = INVISIBLE
        action.visibility = INVISIBLE
        action.setOnClickListener(null)

        titleText?.let {
            title.text = it
            title.visibility = VISIBLE
        }

        descriptionText?.let {
            description.text = it
            description.visibility = VISIBLE
        }

        // Any value other than -1 is loaded as an animated vector and started at once.
        if (animatedVectorDrawableRes != -1) {
            icon.visibility = VISIBLE
            val avd = AnimatedVectorDrawableCompat.create(icon.context, animatedVectorDrawableRes)
            icon.setImageDrawable(avd)
            avd!!.start()
        }

        actionText?.let {
            action.visibility = VISIBLE
            action.text = it
            action.setOnClickListener { actionCallback.invoke() }
        }
    }

    @JvmOverloads
    fun showState(
        @StringRes titleRes: Int = -1,
        @StringRes descriptionRes: Int = -1,
        @DrawableRes animatedVectorDrawableRes: Int = -1,
        @StringRes actionTextRes: Int = -1,
        actionCallback: () -> Unit = {}
    ) = showState(getStringOrNull(titleRes),
        getStringOrNull(descriptionRes),
        animatedVectorDrawableRes,
        getStringOrNull(actionTextRes),
        actionCallback)

    fun setVisible(visible: Boolean) {
        // GONE removes the whole panel from layout, unlike the INVISIBLE used for single parts in
        // showState.
        emptyStateView.visibility = if (visible) VISIBLE else GONE
    }

    fun animateIfVisible() {
        // Restarts the icon animation from its start by calling stop and then start. Does nothing
        // when the panel is not visible or when no animated icon was set.
        if (emptyStateView.visibility == VISIBLE && icon.drawable is AnimatedVectorDrawableCompat) {
            (icon.drawable as AnimatedVectorDrawableCompat).stop()
            (icon.drawable as AnimatedVectorDrawableCompat).start()
        }
    }

    private fun getStringOrNull(@StringRes resId: Int): String? {
        return if (resId != -1) emptyStateView.context.getString(resId) else null
    }
}
