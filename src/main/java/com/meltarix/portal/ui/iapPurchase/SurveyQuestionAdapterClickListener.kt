/*
 * A callback interface with one method, which receives the picked answer's position.
 */
package com.meltarix.portal.ui.iapPurchase

/**
 * Told by the [SurveyAnswerAdapter] which answer the user picked.
 */
interface SurveyQuestionAdapterClickListener {
    fun itemClicked(answerPosition: Int)
}
