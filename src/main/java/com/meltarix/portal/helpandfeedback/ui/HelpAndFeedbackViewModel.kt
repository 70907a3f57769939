/*
 * Loads help/FAQ rows and starts feedback compose for the help screen, publishing results through
 * LiveData the UI observes. loadFaqs reads the repository on the injected background context and
 * posts the rows; any failure goes to a handler that logs it and posts the repository's fallback
 * rows instead. startComposeFeedbackMail picks a path from a feature toggle: the new path builds
 * the feedback text in the background and posts it wrapped in an Event, while the old path emits
 * the account id straight away.
 */
package com.meltarix.portal.helpandfeedback.ui

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.helpandfeedback.db.FeedbackDataRepository
import com.meltarix.portal.ui.compose.FeedbackBuilder
import com.meltarix.portal.util.viewmodel.Event

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

import timber.log.Timber

class HelpAndFeedbackViewModel(
        private val repository: FeedbackDataRepository,
        private val featureManager: FeatureManager,
        private val mailFeedbackBuilder: FeedbackBuilder,
        private val backgroundCoroutineDispatcher: CoroutineContext
) : ViewModel() {

    val feedbackItemsLiveData = MutableLiveData<List<FeedbackRowInfo>>()
    val openNewComposeLiveData = MutableLiveData<Event<String>>()
    val openOldComposeLiveData = MutableLiveData<Event<String>>()

    fun loadFaqs() {
        // Runs off the main thread, so the result must go out with postValue; adding the handler
        // to the context routes any exception from the repository read to the fallback below.
        viewModelScope.launch(backgroundCoroutineDispatcher + unexpectedExceptionLoadFaqsHandler) {
            val feedbackItems = repository.feedbackItems
            feedbackItemsLiveData.postValue(feedbackItems)
        }
    }

    fun startComposeFeedbackMail(accountUUid: String) {
        if (featureManager.isFeatureEnabled(FeatureEnum.NEW_COMPOSE)) {
            // The feedback text is built on the background context, so it is delivered with
            // postValue rather than a direct assignment.
            viewModelScope.launch(backgroundCoroutineDispatcher) {
                val message = mailFeedbackBuilder.getFeedbackText()

                openNewComposeLiveData.postValue(Event(message))
            }
        } else {
            // Assigns synchronously, so this branch must be called on the main thread.
            openOldComposeLiveData.value = Event(accountUUid)
        }
    }

    /**
     * Catches failures of loadFaqs' coroutine and still fills feedbackItemsLiveData, so observers
     * always get a list.
     */
    private val unexpectedExceptionLoadFaqsHandler: CoroutineExceptionHandler =
            object : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
                override fun handleException(context: CoroutineContext, throwable: Throwable) {
                    Timber.w(throwable, "Unexpected error loading FAQs info. Falling into fallback...")
                    feedbackItemsLiveData.postValue(repository.getFallbackFeedbackItems())
                }
            }
}
