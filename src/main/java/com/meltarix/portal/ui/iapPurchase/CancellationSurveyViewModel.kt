/*
 * Holds the survey answers, built from two parallel string-array resources, and the index of the
 * selected answer. loadSurveyAnswers publishes the list and, if something was chosen earlier,
 * re-publishes that index so the dialog can restore it.
 */
package com.meltarix.portal.ui.iapPurchase

import android.app.Application
import android.content.res.Resources

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import de.web.mobile.android.mail.R

class CancellationSurveyViewModel(application: Application) : AndroidViewModel(application) {

    private val resources: Resources = application.resources
    val surveyQuestionsLiveData = MutableLiveData<List<SurveyAnswer>>()
    val selectedAnswerPositionLiveData = MutableLiveData<Int>()

    fun loadSurveyAnswers() {
        surveyQuestionsLiveData.value = createAnswersList()
        if (selectedAnswerPosition > -1) {
            selectedAnswerPositionLiveData.value = selectedAnswerPosition
        }
    }

    /**
     * -1 means nothing is selected; loadSurveyAnswers posts a position only when it is greater
     * than this.
     */
    private var selectedAnswerPosition = -1

    fun setSelectedAnswerPosition(position: Int) {
        selectedAnswerPosition = position
    }

    fun getSelectedAnswer() = surveyQuestionsLiveData.value?.get(selectedAnswerPosition)

    private fun createAnswersList(): List<SurveyAnswer> {
        val trackingList = resources.getStringArray(R.array.iap_cancel_survey_questions_tracking_value)
        // Answer i is paired with tracking value i, so the tracking array needs at least as many
        // entries as the answers array or trackingList[index] throws.
        return resources.getStringArray(R.array.iap_cancel_survey_questions).mapIndexed { index, answer ->
            val tracking = trackingList[index]
            SurveyAnswer(answer, tracking)
        }
    }
}
