/*
 * Shows a single-choice list of survey answers in a RecyclerView, inflating one row per answer and
 * giving each holder the adapter itself as its click listener. A row click comes back through
 * surveyItemClicked, which records the selected position and rebinds every row so that only that
 * row is checked. It then notifies the external listener, if one is set.
 */
package com.meltarix.portal.ui.iapPurchase

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.web.mobile.android.mail.R

class SurveyAnswerAdapter : RecyclerView.Adapter<SurveyItemViewHolder>(), SurveyItemClickedListener {

    private val surveyAnswers: ArrayList<SurveyAnswer> = ArrayList()
    /**
     * -1 means no answer is selected, so no row binds as checked.
     */
    private var selectedItemPosition: Int = -1
    private var clickListener: SurveyQuestionAdapterClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SurveyItemViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_leave_purchase_activity_survey, parent, false)
        return SurveyItemViewHolder(view, this)
    }

    override fun getItemCount(): Int {
        return surveyAnswers.size
    }

    override fun onBindViewHolder(holder: SurveyItemViewHolder, position: Int) {
        val item = surveyAnswers[position]
        val selected = position == selectedItemPosition
        holder.bindView(item, selected)
    }

    override fun surveyItemClicked(position: Int) {
        selectedItemPosition = position;
        // Rebinding all rows is what unchecks the previously selected row.
        notifyItemRangeChanged(0, surveyAnswers.size)
        clickListener?.itemClicked(position)
    }

    fun setOnItemClickListener(clickListener: SurveyQuestionAdapterClickListener) {
        this.clickListener = clickListener
    }

    fun setAnswers(answers: List<SurveyAnswer>) {
        surveyAnswers.clear()
        surveyAnswers.addAll(answers)
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int){
        selectedItemPosition = position;
        notifyItemRangeChanged(0, surveyAnswers.size)
    }
}
