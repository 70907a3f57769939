/*
 * A compound view that inflates its own layout and fills four text fields for a folder row: name,
 * expire days, subfolder count and sync state. Callers set text and visibility per field. The
 * three detail fields take text shaped like "title: value" and render the title and value in two
 * greys. Child views are looked up lazily, so each lookup happens on first access, after the init
 * block has inflated the layout.
 */
package com.meltarix.portal.ui.foldermanagement.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.annotation.ColorRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat

import com.google.android.material.textview.MaterialTextView
import com.meltarix.portal.android.mail.mailutils.lazyBindView

import de.web.mobile.android.mail.R

internal class FolderManagementItemFolderTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Lazily resolved child views; the lookups depend on the inflation in init having run first.
     */
    private val folderNameLazy = lazyBindView<MaterialTextView>(R.id.foldername)
    private val expireDaysLazy = lazyBindView<MaterialTextView>(R.id.folder_expire_days)
    private val subfoldersLazy = lazyBindView<MaterialTextView>(R.id.subfolders)
    private val syncTextLazy = lazyBindView<MaterialTextView>(R.id.sync_text)

    init {
        // Inflates into this view itself, so the layout's children become direct children here.
        LayoutInflater.from(context).inflate(R.layout.folder_management_item_information_text_view, this)
    }

    fun setFolderNameText(text: String) {
        getFolderName().text = text
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    fun setExpireDaysVisibility(visibility: Int) {
        getExpireDays().visibility = visibility
    }

    fun setExpireDaysText(text: String) {
        // The text goes through the two-grey styling, so it should contain a ":" separating title
        // and value.
        getExpireDays().text = getSpannableStringForText(text)
    }

    fun setSubfolderVisibility(visibility: Int) {
        getSubfolders().visibility = visibility
    }

    fun setSubfolderText(text: String) {
        getSubfolders().text = getSpannableStringForText(text)
    }

    fun setSyncVisibility(visibility: Int) {
        getSyncText().visibility = visibility
    }

    fun setSyncText(text: String) {
        getSyncText().text = getSpannableStringForText(text)
    }

    // Colours the title up to and including the first ":" lighter than the value after it
    private fun getSpannableStringForText(text: String): SpannableString {
        // For "Expires: 30 days", the colon is at index 7, so the first span covers 0 to 8
        // ("Expires:") and the second covers 8 to 16.
        val spanableText = SpannableString(text)
        // With no colon this is -1, so the first span is empty and the whole text takes the darker
        // grey.
        val everythingUntilEndOfTitleIndex = text.indexOf(":")

        // Inclusive flags extend the colour to text later inserted at either end of the span.
        spanableText.setSpan(
            ForegroundColorSpan(getColor(R.color.general_grey_C_L45)),
            0,
            everythingUntilEndOfTitleIndex + 1,
            Spanned.SPAN_INCLUSIVE_INCLUSIVE
        )

        // Everything after the colon, including a leading space, gets the second grey.
        spanableText.setSpan(
            ForegroundColorSpan(getColor(R.color.general_grey_C_L15)),
            everythingUntilEndOfTitleIndex + 1,
            text.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        return spanableText
    }

    private fun getColor(@ColorRes colorRes: Int): Int {
        // Passing the context theme resolves colours that depend on theme attributes.
        return ResourcesCompat.getColor(
            resources,
            colorRes,
            context.theme
        )
    }

    private fun getExpireDays(): MaterialTextView {
        return expireDaysLazy.value
    }

    private fun getFolderName(): MaterialTextView {
        return folderNameLazy.value
    }

    private fun getSubfolders(): MaterialTextView {
        return subfoldersLazy.value
    }

    private fun getSyncText(): MaterialTextView {
        return syncTextLazy.value
    }
}
