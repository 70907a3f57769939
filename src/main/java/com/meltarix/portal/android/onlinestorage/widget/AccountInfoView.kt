/*
 * A compound LinearLayout that inflates its own layout and shows an account's name, its email, a
 * one-letter avatar and an optional icon on the right. The constructor inflates the layout and
 * binds the child views, so setText and setRightIcon work at any point after construction.
 */
package com.meltarix.portal.android.onlinestorage.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.meltarix.portal.android.onlinestorage.module.R

class AccountInfoView : LinearLayout {
    private lateinit var textViewFullName: TextView
    private lateinit var textViewEmail: TextView
    private lateinit var textViewAvatar: TextView
    private lateinit var imageViewAccountInfoIcon: ImageView

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(context, attrs, defStyle) {
        initView()
    }

    /**
     * Must run before any setter, because the lateinit fields are only assigned here.
     */
    private fun initView() {
        View.inflate(context, R.layout.cloud_view_account_info, this)
        textViewFullName = findViewById(R.id.textview_account_full_name)
        textViewEmail = findViewById(R.id.textview_account_email)
        imageViewAccountInfoIcon = findViewById(R.id.imageview_account_info_icon)
        textViewAvatar = findViewById(R.id.textview_avatar)
    }

    /**
     * With no full name, the email moves into the name slot and the email row is hidden. The
     * avatar always shows the first character of the string that is displayed, so email must be
     * non-empty when fullName is empty, because first() throws on an empty string.
     */
    fun setText(fullName: String, email: String) {
        if (fullName.isNotEmpty()) {
            textViewFullName.text = fullName
            textViewEmail.text = email
            textViewAvatar.text = fullName.first().toString()
            textViewEmail.visibility = View.VISIBLE
        } else {
            textViewFullName.text = email
            textViewAvatar.text = email.first().toString()
            textViewEmail.visibility = View.GONE
        }
    }

    fun setRightIcon(resId: Int) {
        // The icon is shown here, and no code in this view hides it again.
        imageViewAccountInfoIcon.visibility = View.VISIBLE
        imageViewAccountInfoIcon.setImageDrawable(ContextCompat.getDrawable(context, resId))
    }
}
