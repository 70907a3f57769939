/*
 * Asks the user to confirm deleting one or more mails, and can stop the prompt from showing again.
 * newInstance builds the generic dialog arguments with a singular or plural message and adds the
 * draft flag to that bundle. onAttach finds the delete listener, and onCreate reads the flag and
 * creates both preference stores. On confirm, the listener deletes first. If the checkbox from
 * getCustomView is ticked, the draft prompt is turned off for drafts and the general confirmation
 * otherwise. Confirming therefore relies on onCreate and getCustomView having already run.
 */
package com.meltarix.portal.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.mail.compose.ui.dialog.DeleteDraftDialogPreferences;
import com.meltarix.portal.android.mail.dialog.GenericDialogFragment;

import de.web.mobile.android.mail.R;

public class ConfirmDeleteMessageDialogFragment extends GenericDialogFragment {
    public static final String TAG = "ConfirmDeleteMessageDialogFragment";

    private static final String EXTRA_MESSAGE_IS_DRAFT = "extra.messageIsDraft";

    private OnDeleteDialogListener listener;
    private boolean isDraft;
    private DeleteDraftDialogPreferences deleteDraftDialogPreferences;
    private ConfirmDeletePreferences confirmDeletePreferences;
    private CheckBox checkbox;

    /**
     * Single-mail variant, which passes multiple=false so the singular message string is shown.
     */
    public static ConfirmDeleteMessageDialogFragment newInstance(boolean isDraft, Context context) {
        return ConfirmDeleteMessageDialogFragment.newInstance(isDraft, context, false);
    }

    public static ConfirmDeleteMessageDialogFragment newInstance(boolean isDraft, Context context,
        boolean multiple) {
        ConfirmDeleteMessageDialogFragment fragment = new ConfirmDeleteMessageDialogFragment();

        Bundle deleteConfirmationDialogArgs;

        // Only the message resource depends on multiple. The title, both buttons and the false
        // flag are the same, so newInstance(true, ctx, true) differs from newInstance(true, ctx)
        // only in showing dialog_confirm_delete_messages.
        if (multiple) {
            deleteConfirmationDialogArgs = GenericDialogFragment.getGenericArgsBundle(
                R.string.dialog_confirm_delete_title,
                R.string.dialog_confirm_delete_messages,
                R.string.dialog_confirm_delete_confirm_button,
                R.string.dialog_confirm_delete_cancel_button,
                false,
                context);
        } else {
            deleteConfirmationDialogArgs = GenericDialogFragment.getGenericArgsBundle(
                R.string.dialog_confirm_delete_title,
                R.string.dialog_confirm_delete_message,
                R.string.dialog_confirm_delete_confirm_button,
                R.string.dialog_confirm_delete_cancel_button,
                false,
                context);

        }

        // The draft flag goes into the same arguments bundle as the generic dialog settings, so it
        // comes back in onCreate when the fragment is recreated from its arguments.
        deleteConfirmationDialogArgs.putBoolean(EXTRA_MESSAGE_IS_DRAFT, isDraft);
        fragment.setArguments(deleteConfirmationDialogArgs);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deleteDraftDialogPreferences = new DeleteDraftDialogPreferences(requireContext());
        confirmDeletePreferences = new ConfirmDeletePreferences(requireContext());
        // If the arguments or the key are missing, isDraft keeps its default false, so a tick on
        // the checkbox turns off the general delete confirmation.
        if (getArguments() != null && getArguments().containsKey(EXTRA_MESSAGE_IS_DRAFT)) {
            isDraft = getArguments().getBoolean(EXTRA_MESSAGE_IS_DRAFT);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Fragment f = getParentFragment();

        // The parent fragment is checked first, so if both it and the hosting context implement
        // the listener, the parent receives the delete call.
        if (f instanceof OnDeleteDialogListener) {
            this.listener = (OnDeleteDialogListener) f;
        } else if (context instanceof OnDeleteDialogListener) {
            this.listener = (OnDeleteDialogListener) context;
        } else {
            // Attaching under a host that does not implement the listener fails at once rather
            // than when the user confirms.
            throw new IllegalArgumentException("OnDeleteDialogListener not implemented");
        }
    }

    @Override
    protected void onPositiveButtonClicked() {
        super.onPositiveButtonClicked();
        // Deletion is requested before the checkbox is read, so the preference write happens after
        // the delete call.
        listener.directlyDeleteSelectedMails();
        maybeDoNotShowAgain();
    }

    @Override
    protected View getCustomView() {
        // The checkbox found here is kept in a field for maybeDoNotShowAgain; confirming before
        // this view exists would leave it null.
        View view = LayoutInflater.from(getActivity())
            .inflate(R.layout.compose_dialog_delete_confirmation, null);
        checkbox = view.findViewById(R.id.composeDontShowAgain);
        return view;
    }

    /**
     * An unticked box changes nothing. A ticked box writes false to exactly one store, chosen by
     * isDraft.
     */
    private void maybeDoNotShowAgain() {
        if (checkbox.isChecked()) {
            if (isDraft) {
                deleteDraftDialogPreferences.setShowDeleteDraftDialog(false);
            } else {
                confirmDeletePreferences.setShowDeleteConfirmation(false);
            }
        }
    }

    /**
     * Implemented by the parent fragment or the activity, as resolved in onAttach.
     */
    public interface OnDeleteDialogListener {
        void directlyDeleteSelectedMails();
    }

}
