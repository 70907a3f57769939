/*
 * Shows an alert dialog that explains why a share permission password cannot be used, and lets the
 * user either fix it or back out. The validity value travels in the fragment arguments bundle.
 * onCreate reads it to choose the title, message and button labels, and the negative button
 * handler reads it again to choose a callback. Both buttons dismiss the dialog first and then call
 * back into the hosting activity, which must implement InvalidPermissionPasswordResolverListener.
 * The fragment lifecycle runs onCreate before onCreateDialog, so the four text fields are filled
 * by the time the dialog is built.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.module.R;

public class InvalidPermissionPasswordResolverDialogFragment extends DialogFragment {
    public static final String TAG = "ShareSaveConfirmationDialogFragment";

    /**
     * Bundle key under which newInstance stores the validity and onCreate reads it back, so both
     * sides must use this same constant.
     */
    private static final String PERMISSION_PIN_VALIDITY_KEY = "permissionPinValidity";

    private String titleText;

    private String descriptionText;

    private String negativeButtonText;

    private String positiveButtonText;

    private SharePermissionPinValidity permissionPinValidity;

    /**
     * The validity goes into the arguments bundle rather than straight into a field because the
     * framework restores arguments when it recreates the fragment, for example after a
     * configuration change.
     */
    public static InvalidPermissionPasswordResolverDialogFragment newInstance(SharePermissionPinValidity permissionPinValidity) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(PERMISSION_PIN_VALIDITY_KEY, permissionPinValidity);
        InvalidPermissionPasswordResolverDialogFragment fragment = new InvalidPermissionPasswordResolverDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an arguments bundle the validity becomes null, none of the branches below match,
        // and all four texts stay null.
        permissionPinValidity = getArguments() != null ? (SharePermissionPinValidity) getArguments().getSerializable(PERMISSION_PIN_VALIDITY_KEY) : null;

        // Calling equals on the constant keeps a null validity from throwing here. Both
        // invalid-password cases share the title and button labels and differ only in the message.
        // Any other value, such as VALID_PIN, leaves every text null.
        if (SharePermissionPinValidity.PIN_REQUIRED.equals(permissionPinValidity)) {
            titleText = getString(R.string.cloud_sharing_confirmation_dialog_password_required_title);
            descriptionText = getString(R.string.cloud_sharing_confirmation_dialog_password_required_text);
            negativeButtonText = getString(R.string.cloud_sharing_confirmation_dialog_password_required_negative_button);
            positiveButtonText = getString(R.string.cloud_sharing_confirmation_dialog_password_required_positive_button);
        } else if (SharePermissionPinValidity.NON_ALPHANUMERIC_PIN.equals(permissionPinValidity)) {
            titleText = getString(R.string.cloud_sharing_confirmation_dialog_password_invalid_title);
            descriptionText = getString(R.string.cloud_sharing_confirmation_dialog_password_invalid_symbols_text);
            negativeButtonText = getString(R.string.cloud_sharing_confirmation_dialog_password_invalid_negative_button);
            positiveButtonText = getString(R.string.cloud_sharing_confirmation_dialog_password_invalid_positive_button);
        } else if (SharePermissionPinValidity.WRONG_LENGTH_PIN.equals(permissionPinValidity)) {
            titleText = getString(R.string.cloud_sharing_confirmation_dialog_password_invalid_title);
            descriptionText = getString(R.string.cloud_sharing_confirmation_dialog_password_invalid_length_text);
            negativeButtonText = getString(R.string.cloud_sharing_confirmation_dialog_password_invalid_negative_button);
            positiveButtonText = getString(R.string.cloud_sharing_confirmation_dialog_password_invalid_positive_button);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.Theme_Android_Material_AlertDialog);
        builder.setTitle(titleText)
                .setMessage(descriptionText)
                .setPositiveButton(positiveButtonText, (dialog, whichButton) -> handlePositiveButtonClick(dialog))
                .setNegativeButton(negativeButtonText, (dialog, whichButton) -> handleNegativeButtonClick(dialog));

        return builder.create();
    }

    /**
     * Whatever the validity, the positive button leads to onFixPassword.
     */
    private void handlePositiveButtonClick(DialogInterface dialog) {
        dialog.dismiss();
        getPasswordValidationHandler().onFixPassword();
    }

    private void handleNegativeButtonClick(DialogInterface dialog) {
        dialog.dismiss();

        InvalidPermissionPasswordResolverListener passwordValidationHandler = getPasswordValidationHandler();
        // An invalid password (wrong length or non-alphanumeric) leads to onIgnorePasswordChange,
        // while a missing required password leads to onResetToReadableShare.
        switch (permissionPinValidity) {
            case WRONG_LENGTH_PIN:
            case NON_ALPHANUMERIC_PIN:
                passwordValidationHandler.onIgnorePasswordChange();
                break;
            case PIN_REQUIRED:
                passwordValidationHandler.onResetToReadableShare();
                break;
            // VALID_PIN only dismisses the dialog, with no listener call.
            default:
                break;
        }
    }

    /**
     * The activity is checked on each click, not when the fragment attaches. A host without the
     * listener interface therefore fails only when a button is pressed, with
     * UnsupportedOperationException.
     */
    private InvalidPermissionPasswordResolverListener getPasswordValidationHandler() {
        if (!(getActivity() instanceof InvalidPermissionPasswordResolverListener)) {
            throw new UnsupportedOperationException("ShareSaveConfirmationDialogFragment user activity should implement PermissionPasswordValidationHandler!");
        }

        return (InvalidPermissionPasswordResolverListener) getActivity();
    }
}
