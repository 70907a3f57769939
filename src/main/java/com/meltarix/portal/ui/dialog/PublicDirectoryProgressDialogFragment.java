package com.meltarix.portal.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.meltarix.portal.android.mail.dialog.AbstractDialogFragment;

import de.web.mobile.android.mail.R;

/**
 * A progress dialog shown while keys are updated from a public directory. newInstance attaches an
 * empty arguments bundle. onCreateDialog inflates a layout holding a progress bar and a text view,
 * fills in the message and title, and blocks dismissal by touching outside the dialog.
 */
public class PublicDirectoryProgressDialogFragment extends AbstractDialogFragment {
    public static final String TAG = PublicDirectoryProgressDialogFragment.class.getCanonicalName();

    public static PublicDirectoryProgressDialogFragment newInstance() {
        PublicDirectoryProgressDialogFragment dialogFragment = new PublicDirectoryProgressDialogFragment();
        dialogFragment.setArguments(new Bundle());
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());

        LayoutInflater li = LayoutInflater.from(getActivity());
        // Inflated without a parent, because the dialog builder hosts the view and sizes it.
        View view = li.inflate(R.layout.progressbar_with_text_right, null, false);
        TextView textView = (TextView) view.findViewById(R.id.txtMessage);
        textView.setText(R.string.pgp_updating_keys_from_directory);
        builder.setView(view);

        builder.setTitle(R.string.pgp_updating_keys_from_directory_title);

        Dialog alert = builder.create();
        // This blocks only cancelling by a touch outside the dialog. It does not by itself stop
        // cancelling with the back key.
        alert.setCanceledOnTouchOutside(false);
        return alert;
    }
}
