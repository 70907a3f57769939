/*
 * Builds one row of the media detail list from a shared layout: an icon set once, a title line and
 * a detail line. Each subclass turns its own data into two texts and passes them to show, which
 * hides the whole row when both texts are empty. Rows add themselves to the container when they
 * are built, so building order is display order.
 */
package com.meltarix.portal.android.onlinestorage.mediabrowser.mediadetail.aspect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.meltarix.portal.android.onlinestorage.module.R

/**
 * One row of the media detail screen (an icon, a title and a detail line), added to the given
 * container and hidden until it has something to show.
 */
abstract class AspectViewHolder(
    inflater: LayoutInflater,
    container: ViewGroup,
    @DrawableRes icon: Int
) {
    /**
     * Inflated with attachToRoot false so the init block can add it to the container itself; the
     * property initializers run before init, so view, title and detail already exist there.
     */
    protected val view: View = inflater.inflate(R.layout.cloud_media_detail_aspect, container, false)
    private val title: TextView = view.findViewById(R.id.aspect_title)
    private val detail: TextView = view.findViewById(R.id.aspect_detail)

    init {
        view.findViewById<ImageView>(R.id.aspect_icon).setImageResource(icon)
        // Rows start hidden and only become visible on a show call that has text.
        view.visibility = View.GONE
        container.addView(view)
    }

    /**
     * Example: show("Album", null) shows the title alone with the detail line gone, while
     * show(null, "") hides the whole row.
     */
    protected fun show(titleText: CharSequence?, detailText: CharSequence?) {
        if (titleText.isNullOrEmpty() && detailText.isNullOrEmpty()) {
            view.visibility = View.GONE
            return
        }
        title.text = titleText
        detail.text = detailText
        detail.visibility = if (detailText.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.visibility = View.VISIBLE
    }

    /**
     * With clickable false the listener is dropped as well, so a row that is not clickable never
     * fires a stale handler.
     */
    fun setOnClickListener(listener: View.OnClickListener?, clickable: Boolean) {
        view.setOnClickListener(if (clickable) listener else null)
        view.isClickable = clickable
    }
}
