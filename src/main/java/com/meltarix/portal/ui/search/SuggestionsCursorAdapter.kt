/*
 * Shows search suggestion rows from a cursor. CursorAdapter calls newView to inflate a row and
 * bindView to fill it. Rows of type 0 show a history icon and the plain query in the regular
 * color. Every other type shows a search icon and the query formatted into a string resource, in
 * the paid color. The flags value 0 means the adapter neither requeries automatically nor
 * registers a content observer.
 */
package com.meltarix.portal.ui.search

import android.content.Context
import android.database.Cursor
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.cursoradapter.widget.CursorAdapter

import de.web.mobile.android.mail.R

class SuggestionsCursorAdapter(context: Context, cursor: Cursor) :
    CursorAdapter(context, cursor, 0) {

    /**
     * The view is inflated without attaching it to the parent, because the list attaches it
     * itself.
     */
    override fun newView(context: Context?, cursor: Cursor?, parent: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(R.layout.row_suggestion_item, parent, false)
    }

    override fun bindView(view: View, context: Context, cursor: Cursor) {
        // Get references to the text and icon views
        val textSuggestion = view.findViewById<View>(R.id.text_suggestion) as TextView
        val freeImageIcon = view.findViewById<View>(R.id.image_icon) as ImageView
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks the column,
        // so the cursor must supply both queryString and suggestionType.
        val queryString = cursor.getString(cursor.getColumnIndexOrThrow("queryString"))
        val suggestionType = cursor.getInt(cursor.getColumnIndexOrThrow("suggestionType"))

        val drawableIcon: Int
        // Declared var because the non-zero branch replaces it with the formatted paid text.
        var finalText = queryString
        val colorRes: Int
        // Type 0 is a free (history) suggestion, everything else is a paid search suggestion
        if (suggestionType == 0) {
            drawableIcon = R.drawable.ic_history
            colorRes = R.color.suggestion_regular_text_color
        } else {
            drawableIcon = R.drawable.ic_search
            colorRes = R.color.suggestion_paid_text_color
            finalText = context.getString(R.string.search_suggestion_paid_search_text, queryString)
        }
        // Resolves the color resource to a color value for the current theme.
        val textSuggestionColor = ContextCompat.getColor(context, colorRes)

        textSuggestion.setTextColor(textSuggestionColor)
        freeImageIcon.setImageResource(drawableIcon)

        // Populate the text field with data
        textSuggestion.text = finalText
    }
}
