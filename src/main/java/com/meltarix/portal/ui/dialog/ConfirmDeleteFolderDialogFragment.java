/*
 * Asks the user to confirm deleting a folder and reports the choice to the hosting activity. The
 * arguments carry the folder id, the folder name and two flags. onAttach requires the host to
 * implement ConfirmDeleteCallback. onCreateDialog reads the arguments and chooses the message
 * wording. Both buttons go to onClick, which dismisses the dialog and, on OK, calls deleteFolder
 * with the stored id.
 */
package com.meltarix.portal.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.meltarix.portal.injection.ComponentProvider;

import de.web.mobile.android.mail.R;

public class ConfirmDeleteFolderDialogFragment extends DialogFragment
        implements DialogInterface.OnClickListener {

    public static final String TAG = "dialog_delete_folder";

    private static final String FOLDER_ID = "folderId";
    private static final String FOLDER_NAME = "folderName";
    private static final String IS_IN_TRASH_FOLDER = "isInTrashFolder";
    private static final String SUBFOLDER_SUPPORTED = "subfoldersSupported";

    private long folderIdToDelete;
    private ConfirmDeleteCallback callback;

    public static ConfirmDeleteFolderDialogFragment newInstance(long folderId, String folderName,
            boolean subfoldersSupported, boolean inTrashFolder) {

        ConfirmDeleteFolderDialogFragment fragment = new ConfirmDeleteFolderDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putLong(FOLDER_ID, folderId);
        bundle.putString(FOLDER_NAME, folderName);
        bundle.putBoolean(SUBFOLDER_SUPPORTED, subfoldersSupported);
        bundle.putBoolean(IS_IN_TRASH_FOLDER, inTrashFolder);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ConfirmDeleteCallback) {
            this.callback = (ConfirmDeleteCallback) context;
        } else {
            // A host without the callback fails when the fragment attaches, before any dialog is
            // built.
            throw new IllegalArgumentException("Context must implement EditFolderNameCallback");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        ComponentProvider.getApplicationComponent().inject(this);

        // The id is kept in a field so onClick can use it. onCreateDialog always runs before a
        // button can be pressed.
        folderIdToDelete = getArguments().getLong(FOLDER_ID);
        String folderName = getArguments().getString(FOLDER_NAME);
        boolean subfoldersSupported = getArguments().getBoolean(SUBFOLDER_SUPPORTED);
        boolean isTrashFolder = getArguments().getBoolean(IS_IN_TRASH_FOLDER);

        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(requireActivity());

        dialogBuilder.setTitle(R.string.dialog_confirm_delete_title);
        dialogBuilder.setPositiveButton(android.R.string.ok, this);
        dialogBuilder.setNegativeButton(android.R.string.cancel, this);

        // The trash wording appears only when subfolders are supported and the folder is not in
        // the trash. For example, (true, false) gives the trash question, while (true, true) or
        // (false, any) gives the plain delete question.
        if (subfoldersSupported && !isTrashFolder) {
            dialogBuilder.setMessage(getString(R.string.deletefolder_trash_action_question, folderName));
        } else {
            dialogBuilder.setMessage(getString(R.string.deletefolder_action_question, folderName));
        }

        return dialogBuilder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed first in every case. The negative branch also dismisses the
        // fragment, and the positive branch hands the id to the host.
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            callback.deleteFolder(folderIdToDelete);
        } else {
            dismiss();
        }
    }

    public interface ConfirmDeleteCallback {
        void deleteFolder(long folderId);
    }
}
