/*
 * Customises how the preference list binds its rows. The theme's start padding is read once when
 * the fragment attaches, and a custom adapter applies it to category headers and hides the icon
 * slot on rows that have no icon. The padding field must be set in onAttach before any row is
 * bound, because the adapter reads it at bind time.
 */
package com.meltarix.portal.ui.preferences

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceGroupAdapter
import androidx.preference.PreferenceScreen
import androidx.preference.PreferenceViewHolder
import androidx.recyclerview.widget.RecyclerView
import de.web.mobile.android.mail.R

/**
 * This class implements a small adjustment to [PreferenceFragmentCompat] to support padding for
 * [PreferenceCategory] and to hide empty icon frames.
 */
abstract class BasePreferenceFragment : PreferenceFragmentCompat() {

    // Start padding taken from the theme's listPreferredItemPaddingStart.
    private var pixelPaddingStart: Int = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val styledAttributes = context.obtainStyledAttributes(intArrayOf(android.R.attr.listPreferredItemPaddingStart))
        // Index 0 is the single attribute requested. If the theme lacks it the value falls back to
        // 0, and the fractional pixel size is truncated, so 16.5 becomes 16.
        pixelPaddingStart = styledAttributes.getDimension(0, 0f).toInt()
        styledAttributes.recycle()
    }

    override fun onCreateAdapter(preferenceScreen: PreferenceScreen): RecyclerView.Adapter<*> {
        return object : PreferenceGroupAdapter(preferenceScreen) {
            @SuppressLint("RestrictedApi")
            override fun onBindViewHolder(holder: PreferenceViewHolder, position: Int) {
                super.onBindViewHolder(holder, position)
                val preference = getItem(position)
                if (preference is PreferenceCategory) {
                    setPaddingStart(holder.itemView, pixelPaddingStart)
                } else {
                    val iconFrame = holder.itemView.findViewById<View>(R.id.icon_frame)
                    if (iconFrame != null) {
                        // Rows are recycled, so a frame hidden for one preference must be made
                        // visible again for a later one that has an icon.
                        iconFrame.visibility = if (preference.icon == null) View.GONE else View.VISIBLE
                    }
                }
            }
        }
    }

    private fun setPaddingStart(view: View, pixelPaddingStart: Int) {
        view.setPadding(pixelPaddingStart, view.paddingTop, view.paddingEnd, view.paddingBottom)
    }
}
