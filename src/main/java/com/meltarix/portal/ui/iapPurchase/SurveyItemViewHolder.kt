/*
 * Binds one survey answer row, checking its radio button from the selection state the adapter
 * passes in. Clicks on either the row or the radio button report the holder's adapter position to
 * the listener, which decides the selection.
 */
package com.meltarix.portal.ui.iapPurchase

import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.web.mobile.android.mail.R

class SurveyItemViewHolder(view: View, private val onItemClickedListener: SurveyItemClickedListener) :
    RecyclerView.ViewHolder(view), View.OnClickListener {

    private val questionTextView: TextView = view.findViewById(R.id.item_leave_purchase_text_view)
    private val radioButton: RadioButton = view.findViewById(R.id.item_leave_purchase_radio_button)

    fun bindView(answer: SurveyAnswer, isSelected: Boolean) {
        radioButton.isChecked = isSelected
        questionTextView.text = answer.text
        itemView.setOnClickListener(this)
        radioButton.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        onItemClickedListener.surveyItemClicked(adapterPosition)
    }
}
