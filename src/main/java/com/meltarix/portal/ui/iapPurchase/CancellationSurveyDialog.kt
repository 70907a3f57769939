/*
 * Shows a material alert dialog that lists cancellation survey answers and reports the chosen
 * answer, a back press or a close through IAPTrackerHelper, tagged with the campaign passed to
 * createDialog. onCreate injects dependencies and tracks the showing, onCreateDialog builds the
 * dialog, and onStart wires the view model's LiveData to the adapter and loads the answers. The
 * two button handlers set keepActivity and buttonPressed, and onDismiss reads them to decide what
 * to track and whether to finish the hosting activity.
 */
package com.meltarix.portal.ui.iapPurchase

import android.content.DialogInterface
import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.meltarix.portal.android.mail.mailutils.lazyUnsync
import com.meltarix.portal.injection.ComponentProvider

import de.web.mobile.android.mail.R

import javax.inject.Inject

import android.app.Dialog

class CancellationSurveyDialog : DialogFragment(), SurveyQuestionAdapterClickListener {

    @Inject
    lateinit var iapTrackerHelper: IAPTrackerHelper

    private val singleCheckSurveyQuestionAdapter = SurveyAnswerAdapter()

    /**
     * Throws if the fragment was not built through createDialog; the first read is the tracking
     * call in onCreate, so a missing argument fails there.
     */
    private val campaign: String by lazyUnsync {
        arguments?.getString(CAMPAIGN_ARGUMENT)
            ?: throw IllegalArgumentException("The campaign parameter should always be provided for the fragment")
    }

    private lateinit var viewModel: CancellationSurveyViewModel
    private lateinit var answerRecyclerView: RecyclerView
    private var keepActivity = false
    private var buttonPressed = false
    private lateinit var alertDialog: AlertDialog
    private lateinit var positiveButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the next line, which is the first use of the injected iapTrackerHelper.
        ComponentProvider.getApplicationComponent().inject(this)
        iapTrackerHelper.trackSurveyShown(campaign)
        // AndroidViewModelFactory is needed because CancellationSurveyViewModel takes an
        // Application; the instance is scoped to this fragment, so the selection survives
        // recreation.
        viewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(requireActivity().application)
        )[CancellationSurveyViewModel::class.java]
        singleCheckSurveyQuestionAdapter.setOnItemClickListener(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        alertDialog = MaterialAlertDialogBuilder(requireContext())
            .setPositiveButton(R.string.iap_cancel_survey_dialog_positive_button) { _, _ ->
                val trackingString = viewModel.getSelectedAnswer()?.trackingString
                if (trackingString != null) {
                    iapTrackerHelper.trackSurveyAnswer(trackingString, campaign)
                }
                // Marks the dismissal as button-driven so onDismiss does not also track a close.
                buttonPressed = true
                dismissAllowingStateLoss()
            }
            .setNegativeButton(R.string.iap_cancel_survey_dialog_negative_button) { _, _ ->
                iapTrackerHelper.trackSurveyBack(campaign)
                // Tells onDismiss to leave the purchase activity open.
                keepActivity = true
                buttonPressed = true
                dismissAllowingStateLoss()
            }.setView(R.layout.dialog_leave_purchase_activity_survey)
            .setTitle(R.string.iap_cancel_survey_dialog_title)
            .create()
        // Only blocks outside touches; a back press still dismisses with both flags false, which
        // onDismiss treats as a close.
        alertDialog.setCanceledOnTouchOutside(false)

        return alertDialog
    }

    override fun onStart() {
        super.onStart()
        // Observers are registered before loadSurveyAnswers posts values; a restored selection
        // also re-enables the positive button.
        viewModel.surveyQuestionsLiveData.observe(this) {
            singleCheckSurveyQuestionAdapter.setAnswers(it)
        }

        viewModel.selectedAnswerPositionLiveData.observe(this) {
            singleCheckSurveyQuestionAdapter.setSelectedPosition(it)
            enablePositiveButton()
        }

        // getButton only returns a button after the dialog is shown, which the DialogFragment's
        // super.onStart does, so this must follow it.
        positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveButton.isEnabled = false

        // The RecyclerView comes from the layout set with setView and exists only once the
        // dialog's content view is created.
        answerRecyclerView = alertDialog.findViewById<RecyclerView>(R.id.list_leave_purchase_activity_survey)!!
        answerRecyclerView.adapter = singleCheckSurveyQuestionAdapter
        viewModel.loadSurveyAnswers()
    }

    override fun itemClicked(answerPosition: Int) {
        // Stored in the view model rather than in the adapter, so the choice is kept across
        // configuration changes.
        viewModel.setSelectedAnswerPosition(answerPosition)
        enablePositiveButton()
    }

    private fun enablePositiveButton() {
        positiveButton.isEnabled = true
        positiveButton.setTextColor(
            resources.getColor(R.color.dialog_button_text_color)
        )
    }

    companion object {
        const val TAG = "LeavePurchaseActivitySurveyDialog"
        private const val CAMPAIGN_ARGUMENT = "campaign_argument"

        /**
         * Keeping the campaign in arguments lets it be restored along with the fragment.
         */
        fun createDialog(campaign: String) = CancellationSurveyDialog().apply {
            arguments = Bundle().apply {
                putString(CAMPAIGN_ARGUMENT, campaign)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Leaving the survey without choosing "back" also closes the hosting activity
        if (!keepActivity) {
            // For example, back press gives keepActivity false and buttonPressed false, so a close
            // is tracked and the activity finishes; the positive button finishes it without
            // tracking a close; the negative button does neither.
            if (!buttonPressed) {
                iapTrackerHelper.trackSurveyClose(campaign)
            }
            requireActivity().finish()
        }
    }
}
