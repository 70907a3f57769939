/*
 * Builds HelpAndFeedbackViewModel for a ViewModelProvider from injected dependencies, supplying
 * Dispatchers.IO as its background context. It refuses any requested class that
 * HelpAndFeedbackViewModel cannot be assigned to.
 */
package com.meltarix.portal.helpandfeedback.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helpandfeedback.db.FeedbackDataRepository
import com.meltarix.portal.ui.compose.FeedbackBuilder

import kotlinx.coroutines.Dispatchers
import javax.inject.Inject

class HelpAndFeedbackViewModelFactory @Inject constructor (
        private val featureManager: FeatureManager,
        private val feedbackDataRepository: FeedbackDataRepository,
        private val feedbackBuilder: FeedbackBuilder

) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (!modelClass.isAssignableFrom(HelpAndFeedbackViewModel::class.java)) {
            throw IllegalArgumentException("Only HelpAndFeedbackViewModel can be created by this factory")
        }
        // Arguments go in the constructor's order, with the repository first, not in this
        // factory's field order; the cast to T is unchecked but holds after the check above.
        return HelpAndFeedbackViewModel(feedbackDataRepository, featureManager, feedbackBuilder, Dispatchers.IO) as T
    }
}
