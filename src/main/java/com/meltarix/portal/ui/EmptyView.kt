/*
 * A vertical, centered LinearLayout that inflates its own child layout in the constructor. It
 * keeps the title and content text views for later binding.
 */
package com.meltarix.portal.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.meltarix.portal.ui.maillist.data.EmptyViewData
import de.web.mobile.android.mail.R

/**
 * What a mail list shows when it has no rows: a picture, a title and a text telling the user what
 * to do (the text only when [setEmptyViewData] is asked to show the action).
 */
class EmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView
    private val contentView: TextView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Attaches the inflated views to this layout, so that the two lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.empty_view, this, true)
        titleView = findViewById(R.id.empty_view_title)
        contentView = findViewById(R.id.empty_view_content)
    }

    /**
     * Both texts come from resource ids. The content text is set even when showAction is false; it
     * is then hidden as GONE and takes no space.
     */
    fun setEmptyViewData(emptyViewData: EmptyViewData, showAction: Boolean) {
        titleView.setText(emptyViewData.emptyStateTitleTextId)
        contentView.setText(emptyViewData.emptyStateContentTextId)
        contentView.visibility = if (showAction) View.VISIBLE else View.GONE
    }
}
