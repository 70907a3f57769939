/*
 * Shows a dialog that offers up to three ways to add an attachment to the message being composed:
 * a file, a photo, or a SmartDrive pick. newInstance records whether the compose screen is
 * encrypted. The account arrives separately through setAccount and stays in place because the
 * instance is retained. onCreateDialog decides whether the SmartDrive button is shown and picks
 * its label. Every button goes to onClick, which finds the compose fragment by tag, calls its
 * matching pick method and then dismisses.
 */
package com.meltarix.portal.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.ui.compose.MailComposeFragment;

import de.web.mobile.android.mail.R;

public class ChooseAddAttachmentActionDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String ENCRYPTED_COMPOSE = "encrypted_compose";
    public static final String TAG = "choose_attachment";

    /**
     * The account is not stored in the arguments, so it must be set with setAccount before the
     * dialog is created. While it is null, the SmartDrive option is hidden.
     */
    private Account account;

    public static ChooseAddAttachmentActionDialogFragment newInstance(boolean isEncryptedCompose) {
        ChooseAddAttachmentActionDialogFragment fragment = new ChooseAddAttachmentActionDialogFragment();
        Bundle args = new Bundle();
        args.putBoolean(ENCRYPTED_COMPOSE, isEncryptedCompose);
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        return fragment;
    }

    public void setAccount(final Account account) {
        this.account = account;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(getActivity());
        alertDialog.setTitle(R.string.add_attachment_action);

        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View attachmentView = inflater.inflate(R.layout.dialog_choose_attachment_action, null);
        final Button buttonFromSmartDrive = attachmentView.findViewById(R.id.add_attachment_from_smartdrive);
        boolean isE2EncryptionFragment = getArguments().getBoolean(ENCRYPTED_COMPOSE, false);

        // The SmartDrive button needs all three conditions: an account, a non-encrypted compose,
        // and one of three account kinds. For example, an encrypted compose hides the button and
        // its separator for any account. account != null is checked first because
        // isSmartDriveCapable dereferences the account.
        if (account != null && !isE2EncryptionFragment && isSmartDriveCapable()) {
            if (account.isGMXNet()) {
                buttonFromSmartDrive.setText(R.string.add_attachment_from_smartdrive_action_gmx);
            } else if (account.isWEBDE()) {
                buttonFromSmartDrive.setText(R.string.add_attachment_from_smartdrive_action_webde);
            } else {
                buttonFromSmartDrive.setText(R.string.add_attachment_from_smartdrive_action_mailcom);
            }
        } else {
            buttonFromSmartDrive.setVisibility(View.GONE);
            attachmentView.findViewById(R.id.add_attachment_from_smartdrive_separator).setVisibility(View.GONE);
        }
        attachmentView.findViewById(R.id.add_attachment).setOnClickListener(this);
        // The listener is attached even when the button is hidden; a GONE view receives no clicks.
        attachmentView.findViewById(R.id.add_attachment_from_smartdrive).setOnClickListener(this);
        attachmentView.findViewById(R.id.add_attachment_photo).setOnClickListener(this);
        alertDialog.setView(attachmentView);
        return alertDialog.create();
    }

    /**
     * Callers must check that account is non-null before calling this.
     */
    private boolean isSmartDriveCapable() {
        return account.isGMXNet() || account.isWEBDE() || account.isGMXCom();
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        final FragmentActivity activity = requireActivity();
        // The compose fragment must be registered under this exact tag in the activity's support
        // fragment manager, because every branch below calls a method on it.
        MailComposeFragment mailComposeFragment = (MailComposeFragment) activity.getSupportFragmentManager().findFragmentByTag("MailComposeFragment");
        if (id == R.id.add_attachment) {
            mailComposeFragment.pickAttachment();
        } else if (id == R.id.add_attachment_from_smartdrive) {
            ConnectivityManagerWrapper cm = new ConnectivityManagerWrapper(activity);
            // When offline, a toast is shown instead of the SmartDrive picker, and the dialog is
            // still dismissed below.
            if (cm.isConnectedToInternet()) {
                mailComposeFragment.pickAttachmentFromSmartDrive();
            } else {
                Toast.makeText(getActivity(), R.string.toast_no_connection, Toast.LENGTH_LONG).show();
            }
        } else if (id == R.id.add_attachment_photo) {
            mailComposeFragment.pickPhotoAttachment();
        }

        // Every click ends the dialog, including the offline case and any id that matches none of
        // the branches.
        dismiss();
    }

    @Override
    public void onDestroyView() {
        // For a retained DialogFragment, the dialog is dismissed when the view is destroyed on a
        // configuration change. Clearing the listener keeps that dismissal from reaching the
        // fragment's own onDismiss and removing the retained fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setOnDismissListener(null);
        }
        super.onDestroyView();
    }
}
