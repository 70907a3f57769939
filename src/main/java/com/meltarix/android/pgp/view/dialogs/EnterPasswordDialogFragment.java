/*
 * Asks for the account's private key password in a dialog that shows the key's compact info, a
 * password field and a store-password checkbox, then passes the answer to the host. shouldSync
 * decides which host interface gets both the password and any cancellation: PublicKeySync when it
 * is true, PrivateKeyPasswordHandler otherwise. onAttach requires the context to implement the
 * chosen interface. Arguments are read in onAttach after injection, because reading them sends
 * tracker events, and before the host check, because that check depends on shouldSync.
 */
package com.meltarix.android.pgp.view.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.meltarix.android.pgp.PgpModule;
import com.meltarix.android.pgp.R;
import com.meltarix.android.pgp.db.PGPProviderClient;
import com.meltarix.android.pgp.keychain.PrivateKeyPasswordHandler;
import com.meltarix.android.pgp.keychain.PublicKeySync;
import com.meltarix.android.pgp.tracking.PgpTrackerSection;
import com.meltarix.android.pgp.utils.AttributeHelperKt;
import com.meltarix.android.pgp.view.KeyView;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.mail.tracking.Tracker;

import javax.inject.Inject;

import timber.log.Timber;

public class EnterPasswordDialogFragment extends DialogFragment {

    public static final String TAG = "EnterPasswordDialogFragment";

    public static final String ACCOUNT_ID_ARG = "ACCOUNT_ID";

    public static final String SHOW_ERROR_ARG = "SHOW_ERROR";
    public static final String EXTRA_REQUEST_CODE = "extra:request_code";

    public static final String SHOULD_SYNC = "SHOULD_SYNC";

    public static final String EXTRA_REQUEST_FEEDBACK = "EXTRA_REQUEST_FEEDBACK";
    /**
     * Injected in onAttach before initArgs, which uses it.
     */
    @Inject
    Tracker trackerHelper;

    private long accountId;

    private boolean showError;

    private boolean shouldSync;

    private boolean requestFeedback;

    private PublicKeySync mPublicKeySync;

    private EditText inputText;

    private PrivateKeyPasswordHandler mPrivateKeyPasswordHandler;

    /**
     * Uses request code -1 for callers that do not need one.
     */
    public static EnterPasswordDialogFragment newInstance(long accountId, boolean showError, boolean shouldSync,
                                                          boolean requestFeedback) {
        return newInstance(accountId, showError, shouldSync, requestFeedback, -1);
    }

    /**
     * The request code is passed to
     * {@link PrivateKeyPasswordHandler#onPrivateKeyPasswordEntered(String, boolean, boolean, int)} so the caller
     * knows which request the entered password belongs to
     *
     * @param accountId       of account whose private key password is requested
     * @param showError       boolean which indicates if error text should be shown
     * @param shouldSync      boolean which indicates if the password is handed to {@link PublicKeySync}
     * @param requestFeedback boolean which indicates if feedback should be requested
     * @param requestCode     of the requesting class
     */
    public static EnterPasswordDialogFragment newInstance(long accountId, boolean showError, boolean shouldSync,
                                                          boolean requestFeedback, int requestCode) {
        EnterPasswordDialogFragment frag = new EnterPasswordDialogFragment();

        Bundle args = new Bundle();
        args.putLong(ACCOUNT_ID_ARG, accountId);
        args.putBoolean(SHOW_ERROR_ARG, showError);
        args.putBoolean(SHOULD_SYNC, shouldSync);
        args.putBoolean(EXTRA_REQUEST_FEEDBACK, requestFeedback);
        args.putInt(EXTRA_REQUEST_CODE, requestCode);

        frag.setArguments(args);

        return frag;
    }

    /**
     * When an account id is present, the other flags are read and the prompt is tracked, with an
     * extra wrong-password event if showError is set. A bundle without the id dismisses the dialog
     * and leaves the flags false. With no arguments at all, nothing is read and nothing is
     * dismissed.
     */
    protected void initArgs() {
        if (getArguments() != null) {
            if (getArguments().containsKey(ACCOUNT_ID_ARG)) {
                accountId = getArguments().getLong(ACCOUNT_ID_ARG);
                showError = getArguments().getBoolean(SHOW_ERROR_ARG);
                shouldSync = getArguments().getBoolean(SHOULD_SYNC);
                requestFeedback = getArguments().getBoolean(EXTRA_REQUEST_FEEDBACK);
                trackerHelper.callTracker(accountId, PgpTrackerSection.PGP_ENTER_PRIVATE_KEY_PHRASE);
                if (showError) {
                    trackerHelper.callTracker(accountId, PgpTrackerSection.PGP_PRIVATE_KEY_PHRASE_WRONG);
                }
            } else {
                Timber.w("No account id found -> dismissing dialog");
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Injection must come before initArgs because initArgs calls trackerHelper; initArgs must
        // come before the host check because that check reads shouldSync.
        PgpModule.getPgpInjectionComponent().inject(this);

        initArgs();

        // Only the host for the chosen path is stored, and the other field stays null;
        // onCancelPressed and the positive button branch on shouldSync in the same way, so each
        // uses only the stored host.
        if (shouldSync) {
            if (context instanceof PublicKeySync) {
                mPublicKeySync = (PublicKeySync) context;
            } else {
                throw new IllegalStateException(context.toString() + " must implement " +
                        PublicKeySync.class.getSimpleName());
            }
        } else {
            if (context instanceof PrivateKeyPasswordHandler) {
                mPrivateKeyPasswordHandler = (PrivateKeyPasswordHandler) context;
            } else {
                throw new IllegalStateException(context.toString() + " must implement " +
                        PrivateKeyPasswordHandler.class.getSimpleName());
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new MaterialAlertDialogBuilder(getActivity());

        builder.setTitle(R.string.pgp_please_enter_private_key);

        setDialogContent(builder);

        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> onCancelPressed());
        builder.setOnCancelListener(dialog -> onCancelPressed());

        // The back key is consumed here and reported once on key up, so the dialog does not cancel
        // itself as well.
        builder.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                    onCancelPressed();
                    dismiss();
                }
                return true;
            }
            return false;
        });

        AlertDialog alertDialog = builder.create();
        // Lets the dialog window resize instead of being covered when the soft keyboard opens.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Outside touches do not close the dialog; only the buttons, the cancel listener and the
        // back key do.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnShowListener(dialog -> {
            // The show listener can fire after the fragment is detached, where requireContext
            // would throw, so button colouring is skipped in that case.
            if (!isAdded()) {
                return;
            }
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                    AttributeHelperKt.getColorResourceFromAttribute(requireContext(), R.attr.pgp_dialog_button_text_color));
            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                    AttributeHelperKt.getColorResourceFromAttribute(requireContext(), R.attr.pgp_dialog_secondary_button_text_color));
        });

        return alertDialog;
    }

    private void setDialogContent(AlertDialog.Builder builder) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pgp_enter_password_dialog, null);

        KeyView keyRingView = view.findViewById(R.id.keyring_item);
        // Only the first row of the cursor is used.
        Cursor cur = PGPProviderClient.getPrivateKeyInfo(activity, accountId);

        try {
            // Without a private key row, the dialog gets only a message: the view is never set and
            // no positive button is added, so only cancel remains. The finally block still closes
            // the cursor on this early return.
            if (cur != null && cur.moveToFirst()) {
                keyRingView.updateKeyRingInfo(cur, KeyView.MODE_COMPACT);
            } else {
                builder.setMessage(R.string.pgp_no_private_key_error);
                return;
            }
        } finally {
            Io.closeQuietly(cur);
        }

        inputText = view.findViewById(R.id.edt_password);

        CheckBox cbIsPasswordStored = view.findViewById(R.id.checkbox_store);

        TextView txt_password_invalid = view.findViewById(R.id.txt_password_invalid);
        // The invalid-password hint is visible only when showError is set.
        txt_password_invalid.setVisibility((showError ? View.VISIBLE : View.GONE));

        builder.setView(view);

        builder.setPositiveButton(android.R.string.ok,
                (dialog, whichButton) -> {
                    boolean isPasswordStored = cbIsPasswordStored.isChecked();

                    if (isPasswordStored) {
                        trackerHelper.callTracker(accountId, PgpTrackerSection.PGP_PRIVATE_KEY_PHRASE_STORED);
                    }

                    // The password and checkbox state are captured before dismiss() is called, and
                    // the host callback runs after it.
                    String passwordValue = inputText.getText().toString();
                    dismiss();

                    if (shouldSync) {
                        mPublicKeySync.onPasswordEntered(passwordValue, isPasswordStored, requestFeedback);
                    } else {
                        // The request code normally is what newInstance stored (-1 by default); it
                        // becomes 0 if the key is missing and -1 if there are no arguments.
                        int requestCode = getArguments() != null ? getArguments().getInt(EXTRA_REQUEST_CODE, 0) : -1;
                        mPrivateKeyPasswordHandler
                                .onPrivateKeyPasswordEntered(passwordValue, isPasswordStored, requestFeedback, requestCode);
                    }
                });
    }

    /**
     * Reports cancellation to the same host that would have received the password, passing
     * requestFeedback through. It is reached from the cancel button, the cancel listener and the
     * back key.
     */
    private void onCancelPressed() {
        if (shouldSync) {
            mPublicKeySync.onCancelPrivateKeyPassword(requestFeedback);
        } else {
            mPrivateKeyPasswordHandler.onNoPrivateKeyPasswordEntered(requestFeedback);
        }
    }

}
