/*
 * A callback interface with one method, which receives the clicked row's position.
 */
package com.meltarix.portal.ui.iapPurchase

/**
 * Told by a [SurveyItemViewHolder] which row was clicked.
 */
interface SurveyItemClickedListener {
    fun surveyItemClicked(position: Int)
}
