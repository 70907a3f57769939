/*
 * Asks the user to confirm deleting a draft, using GenericDialogFragment with a custom view that
 * holds a "don't show again" checkbox. In onAttach the host must implement Listener. If the stored
 * preference turns the prompt off, it deletes the draft at once, dismisses itself and finishes the
 * activity without showing anything. Confirming calls deleteDraft and saves the checkbox state as
 * the preference. Cancelling only dismisses.
 */
package com.meltarix.portal.android.mail.compose.ui.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import com.meltarix.portal.android.mail.compose.ComposeModule
import com.meltarix.portal.android.mail.compose.R
import com.meltarix.portal.android.mail.dialog.GenericDialogFragment

/**
 * Dialog to show if the user does delete a draft
 */
class DeleteDraftDialogFragment : GenericDialogFragment() {

    /**
     * Created lazily, on first use in onAttach, by the compose module's component.
     */
    private val deleteDraftDialogPreferences by lazy { ComposeModule.composeComponent.deleteDraftDialogPreferences() }
    /**
     * Assigned in getCustomView, so the view must be built before onPositiveButtonClicked reads
     * it.
     */
    private lateinit var checkbox: CheckBox
    private var listener: Listener? = null

    override fun getCustomView(): View? {
        val customView = LayoutInflater.from(context)
                .inflate(R.layout.compose_dialog_delete_confirmation, null)
        checkbox = customView.findViewById(R.id.composeDontShowAgain)
        return customView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement Listener makes attaching fail with IllegalStateException.
        listener = context as? Listener
                ?: throw IllegalStateException("OnDraftChangedListener is not implemented")
        // The preference defaults to true, so the prompt is shown until the user opts out.
        if (!deleteDraftDialogPreferences.showDeleteDraftDialog) {
            listener?.deleteDraft()
            dismiss()
            activity?.finish()
        }
    }

    override fun onPositiveButtonClicked() {
        super.onPositiveButtonClicked()
        listener?.deleteDraft()
        // Stored inverted: a ticked checkbox saves false, so the next onAttach skips the prompt
        // and deletes directly.
        deleteDraftDialogPreferences.showDeleteDraftDialog = !checkbox.isChecked
    }

    override fun onNegativeButtonClicked() {
        // Closes the dialog without notifying the listener, so the draft is kept.
        dismiss()
    }

    /**
     * Interface to get the result from the parent [Activity]
     */
    interface Listener {
        /**
         * Fired when the user has chosen to discard the changes on the draft.
         */
        fun deleteDraft()
    }

    companion object {

        const val TAG: String = "DeleteDraftDialogFragment"

        fun newInstance(context: Context): DeleteDraftDialogFragment {
            // Only builds the arguments. The prompt can still be skipped in onAttach when the
            // preference is off.
            val deleteDraftDialogArgs = getGenericArgsBundle(
                    R.string.compose_dialog_confirm_delete_title,
                    R.string.compose_dialog_confirm_delete_message,
                    R.string.compose_dialog_confirm_delete_confirm_button,
                    R.string.compose_dialog_confirm_delete_cancel_button,
                    0,
                    false,
                    context)

            val deleteDraftDialog = DeleteDraftDialogFragment()
            deleteDraftDialog.arguments = deleteDraftDialogArgs
            return deleteDraftDialog
        }
    }
}
