/*
 * Shows an indeterminate progress dialog in the alert-dialog theme with the folder-search progress
 * text; newInstance marks the fragment retained so one instance survives activity recreation.
 */
package com.meltarix.portal.android.onlinestorage.preferences.autoupload;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.module.R;

public class InitBackupFolderLoadingFragment extends DialogFragment {

    public static final String TAG = "InitBackupFolderLoadingFragment";

    public static InitBackupFolderLoadingFragment newInstance() {
        InitBackupFolderLoadingFragment fragment = new InitBackupFolderLoadingFragment();
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Built with the activity as its context, so getActivity must not be null when the dialog
        // is created.
        final ProgressDialog dialog = new ProgressDialog(getActivity(), R.style.Cloud_Theme_Android_Material_AlertDialog);
        dialog.setIndeterminate(true);
        dialog.setMessage(getString(R.string.cloud_auto_upload_finding_camera_folder_progress_text));
        dialog.show();
        return dialog;
    }

    @Override
    public void dismiss() {
        // getDialog must be non-null here, so dismiss only works after onCreateDialog has built
        // the dialog; the dialog closes before the fragment itself is removed.
        getDialog().dismiss();
        super.dismiss();
    }

    // Keeps the retained dialog from being dismissed when the view is destroyed
    @Override
    public void onDestroyView() {
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setOnDismissListener(null);
        }
        super.onDestroyView();
    }

}
