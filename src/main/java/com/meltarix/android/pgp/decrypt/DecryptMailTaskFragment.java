/*
 * Shows a progress dialog while a PGP mail is decrypted through the injected plugin, and reports
 * the outcome to the hosting activity. newInstance packs the mail id and an optional password into
 * the arguments. onCreate injects dependencies, then either starts decryption or, when no password
 * was given, asks the activity for one and dismisses itself. The two result callbacks dismiss the
 * dialog and forward to the Listener, which onAttach takes from the activity and onDetach clears.
 * The fragment is retained, so the running task and its Disposable outlive activity recreation,
 * and cancelDecryption disposes that task.
 */
package com.meltarix.android.pgp.decrypt;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.meltarix.android.pgp.PgpModule;
import com.meltarix.android.pgp.R;
import com.meltarix.portal.android.mail.dialog.AbstractDialogFragment;

import javax.inject.Inject;

import io.reactivex.disposables.Disposable;

import timber.log.Timber;

public class DecryptMailTaskFragment extends AbstractDialogFragment {

    public static final String TAG = "DecryptMailTaskFragment";
    public static final String SECURE_ATTACHMENT = "secure_attachment";

    private static final String MAIL_ID = "mail_id";
    private static final String PRIVATE_KEY_PASSWORD = "private_key_password";

    private Listener listener;

    /**
     * Handle of the running decryption, kept so cancelDecryption can stop it; it stays null until
     * startDecrypting runs.
     */
    private Disposable disposable;

    @Inject
    PgpModule.PgpModulePlugin pgpModulePlugin;

    /**
     * Creates a new instance of this fragment
     */
    public static DecryptMailTaskFragment newInstance(long mailId, @Nullable String privateKeyPassword) {
        DecryptMailTaskFragment fragment = new DecryptMailTaskFragment();

        Bundle args = new Bundle();
        args.putLong(MAIL_ID, mailId);
        args.putString(PRIVATE_KEY_PASSWORD, privateKeyPassword);
        fragment.setArguments(args);
        // Retaining keeps the running task and its disposable across configuration changes instead
        // of starting decryption again in a new instance.
        fragment.setRetainInstance(true);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);

        // Injection must come before startDecrypting, which calls pgpModulePlugin.
        PgpModule.getPgpInjectionComponent().inject(this);

        if (getArguments() != null) {
            long mailId = getArguments().getLong(MAIL_ID);
            String privateKeyPassword = getArguments().getString(PRIVATE_KEY_PASSWORD);
            if (privateKeyPassword != null) {
                // if there is a private key password then we can decrypt right away
                startDecrypting(mailId, privateKeyPassword);
            } else {
                Timber.w("Private key password is missing. Dismissing decrypting task fragment.");
                // listener is already set here because onAttach runs before onCreate; false is
                // passed as the abort flag.
                listener.requestPrivateKeyPasswordForDecryption(false);
                dismissAllowingStateLoss();
            }
        } else {
            // Without arguments there is no mail id to decrypt, so the fragment closes itself.
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity());

        View view = inflater.inflate(R.layout.progressbar_with_text_right, null, false);
        TextView message = view.findViewById(R.id.txtMessage);

        message.setText(R.string.pgp_decrypt_progress_text);
        builder.setTitle(R.string.pgp_decrypt_progress_title);
        builder.setView(view);

        AlertDialog decryptPgpMessageDialog = builder.create();

        // Touching outside the dialog does not close it, so it stays up until one of the
        // decryption callbacks dismisses it.
        decryptPgpMessageDialog.setCanceledOnTouchOutside(false);

        return decryptPgpMessageDialog;
    }

    /**
     * Start the decryption of the mail
     */
    public void startDecrypting(long mailId, @NonNull String privateKeyPassword) {
        disposable = pgpModulePlugin.executeDecryptMail(mailId, privateKeyPassword,
                (mailIdToUpdate, clearText) -> {
                    // The callback can arrive after the fragment has left its activity; isAdded
                    // then skips both the dismiss and the listener call, so that result is not
                    // reported.
                    if (isAdded()) {
                        dismissAllowingStateLoss();
                        listener.onMailDecrypted(mailIdToUpdate, clearText);
                    }
                    return null;
                },
                (errorCode) -> {
                    if (isAdded()) {
                        dismissAllowingStateLoss();
                        listener.onDecryptionError(errorCode);
                    }
                    return null;
                }
        );
        // Checked for null because startDecrypting is public and may run while the fragment is
        // detached.
        if (listener != null) {
            listener.onMailDecryptionStarted();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The hosting activity, not the context argument, must implement Listener; otherwise
            // the cast fails here and is rethrown with a clearer message.
            listener = (Listener) getActivity();
        } catch (ClassCastException e) {
            Timber.e(e, "Used in wrong context, must implement DecryptMailTaskFragment.Listener");
            throw new ClassCastException("Activity must implement DecryptMailTaskFragment.Listener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the retained fragment does not keep the old activity; onAttach sets the new
        // one.
        listener = null;
    }

    public void cancelDecryption() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public interface Listener {
        void requestPrivateKeyPasswordForDecryption(boolean abort);

        void onMailDecrypted(long mailId, @Nullable String clearText);

        void onDecryptionError(int exceptionCode);

        void onMailDecryptionStarted();
    }

}
