/*
 * Asks the user leaving the compose screen whether to save or discard the draft, and records the
 * view and each choice with the tracker. Lifecycle order matters here. onAttach binds the host
 * Listener, onCreate injects the tracker, and onCreateView then logs the view event, so the
 * tracker is always set before it is first used. The positive button saves and asks the host to
 * finish. The negative button discards. newInstance picks the message text from whether the draft
 * is new.
 */
package com.meltarix.portal.android.mail.compose.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meltarix.portal.android.mail.compose.ComposeModule
import com.meltarix.portal.android.mail.compose.R
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_CLICK_DELETE
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_CLICK_DRAFTSAVE_VIEW
import com.meltarix.portal.android.mail.compose.tracking.COMPOSE_CLICK_SAVE
import com.meltarix.portal.android.mail.dialog.GenericDialogFragment
import com.meltarix.portal.android.mail.tracking.Tracker
import javax.inject.Inject
import kotlin.jvm.JvmStatic

/**
 * Dialog to show when the user wants to leave the compose screen.
 */
class LeaveDraftDialogFragment : GenericDialogFragment() {

    /**
     * Set in onAttach. A host that does not implement Listener fails there with
     * IllegalStateException.
     */
    private var listener: Listener? = null

    /**
     * Filled by the inject call in onCreate. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var tracker: Tracker

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? Listener
                ?: throw IllegalStateException("OnDraftChangedListener is not implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComposeModule.composeInjectionComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Runs every time the view is created, so recreating the fragment records the view event
        // again.
        tracker.callTracker(COMPOSE_CLICK_DRAFTSAVE_VIEW)
        return view
    }

    override fun onPositiveButtonClicked() {
        super.onPositiveButtonClicked()
        // Passing true asks the host to finish the activity once the draft is saved.
        listener?.saveDraft(true)
        // The extra parameter marks the save event as triggered from this dialog rather than
        // elsewhere.
        tracker.callTracker(COMPOSE_CLICK_SAVE, "eventposition=dialog")
    }

    override fun onNegativeButtonClicked() {
        super.onNegativeButtonClicked()
        listener?.discardDraft()
        // Uses the same dialog position tag as the save event, so both choices can be told apart
        // only by event name.
        tracker.callTracker(COMPOSE_CLICK_DELETE, "eventposition=dialog")
    }

    /**
     * Interface to get the result from the parent [Activity]
     */
    interface Listener {
        /**
         * Fired when the user has chosen to save the changes on the draft.
         *
         * @param shouldFinishActivity to finish the current activity after saving the draft or not.
         */
        fun saveDraft(shouldFinishActivity: Boolean)

        /**
         * Fired when the user has chosen to discard the changes on the draft.
         */
        fun discardDraft()
    }

    companion object {

        const val TAG: String = "LeaveDraftDialogFragment"

        @JvmStatic
        fun newInstance(context: Context, isNewDraft: Boolean = true): LeaveDraftDialogFragment {
            // For example, isNewDraft = false selects the message for an existing draft. The title
            // and button labels stay the same.
            val messageId = if (isNewDraft) R.string.compose_dialog_save_draft_message
                else R.string.compose_dialog_save_existing_draft_message

            val leaveDraftArgs = GenericDialogFragment.getGenericArgsBundle(
                    R.string.compose_dialog_save_draft_title,
                    messageId,
                    R.string.compose_dialog_save_draft_positive,
                    R.string.compose_dialog_save_draft_negative,
                    true,
                    context)

            val dialog = LeaveDraftDialogFragment()
            dialog.arguments = leaveDraftArgs
            return dialog
        }
    }
}
