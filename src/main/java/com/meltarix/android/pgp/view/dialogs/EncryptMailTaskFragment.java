/*
 * Encrypts a composed mail with PGP on a background task behind a non-cancelable progress dialog
 * and reports the outcome to a listener. newInstance packs the task data into the arguments.
 * onCreate starts the task, and because the instance is retained, a configuration change does not
 * start it again. The task gathers public keys for the sender and each recipient plus the sender's
 * signing key, then encrypts the stored MIME message. onPostExecute turns the result into
 * onMailEncrypted or onEncryptionError and dismisses the dialog, deferring the dismissal through a
 * flag if the fragment is detached.
 */
package com.meltarix.android.pgp.view.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.meltarix.android.pgp.R;
import com.meltarix.android.pgp.controller.crypto.CryptoManager;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.model.EncryptUriResult;
import com.meltarix.portal.android.mail.dialog.AbstractDialogFragment;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPSecretKey;

import timber.log.Timber;

public class EncryptMailTaskFragment extends AbstractDialogFragment {

    public static final String TAG = "EncryptMailTaskFragment";

    private static final String EXTRA_DATA = "extra:data";

    private EncryptMailTaskFragment.OnEncryptionTaskListener mListener;

    /**
     * Set when the task finishes while the fragment is not added, so that onAttach performs the
     * pending dismissal.
     */
    private boolean dismiss;

    public static EncryptMailTaskFragment newInstance(EncryptMailTaskData encryptMailTaskData) {

        EncryptMailTaskFragment frag = new EncryptMailTaskFragment();

        Bundle args = new Bundle();
        args.putSerializable(EXTRA_DATA, encryptMailTaskData);

        frag.setArguments(args);

        // Not cancelable, so the user cannot close the progress dialog while encryption runs.
        frag.setCancelable(false);

        // Allow the state of this fragment to be retained across all screen orientation changes
        frag.setRetainInstance(true);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments there is no task data, so the fragment removes itself;
        // dismissAllowingStateLoss avoids an exception if state was already saved.
        if (getArguments() == null) {
            dismissAllowingStateLoss();
            return;
        }

        EncryptMailTaskData encryptMailTaskData = (EncryptMailTaskData) getArguments().getSerializable(EXTRA_DATA);

        if (encryptMailTaskData != null) {
            startEncrypting(encryptMailTaskData);
        }
    }

    public void startEncrypting(EncryptMailTaskData encryptMailTaskData) {
        // Without a password encryption cannot start: the listener is asked for one with
        // isRetryGetPassword false, and the fragment dismisses itself without running the task.
        if (encryptMailTaskData.getPrivateKeyPassword() == null) {
            Timber.w("Private key password is missing. Dismissing decrypting task fragment.");

            mListener.requestPrivateKeyPasswordForEncryption(false);
            dismissAllowingStateLoss();
            return;
        }

        new EncryptingTask(encryptMailTaskData).execute();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(requireActivity());

        View dialogView = inflater.inflate(R.layout.progressbar_with_text_right, null, false);

        TextView txtMessage = dialogView.findViewById(R.id.txtMessage);
        txtMessage.setText(R.string.pgp_encrypt_progress_text);

        dialogBuilder.setTitle(R.string.pgp_encrypt_progress_title);

        dialogBuilder.setView(dialogView);

        Dialog alertDialog = dialogBuilder.create();
        // Together with setCancelable(false), this keeps the dialog open when the user touches
        // outside it.
        alertDialog.setCanceledOnTouchOutside(false);

        return alertDialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A fragment tagged MailComposeFragment takes priority over the activity as listener;
            // whichever is chosen must implement OnEncryptionTaskListener or the cast fails.
            Fragment parentFragment = requireActivity().getSupportFragmentManager().findFragmentByTag("MailComposeFragment");
            if (parentFragment == null) {
                mListener = (OnEncryptionTaskListener) getActivity();
            } else {
                mListener = (OnEncryptionTaskListener) parentFragment;
            }
        } catch (ClassCastException e) {
            Timber.e(e, "listener must implement OnEncryptionTaskListener");
            throw new ClassCastException(activity.toString() + " must implement OnEncryptionTaskListener");
        }
        // Completes a dismissal that onPostExecute deferred while the fragment was detached.
        if (dismiss) {
            dismiss = false;
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    protected EncryptUriResult encrypt(long accountId, List<String> addressList, String senderEmailAddress, String
            mimeMessagePath, String
                                    privateKeyPassword) {
        CryptoManager cryptoManager = new CryptoManager();
        KeyManager keyManager = KeyManager.fromAccountId(accountId);
        EncryptUriResult result = null;

        // With an empty address list nothing is encrypted and null is returned, which
        // onPostExecute reports as error 2.
        if (addressList.size() > 0) {
            try {
                Set<PGPPublicKey> publicKeys = new HashSet<PGPPublicKey>();

                // Adds the sender's own public key
                PGPPublicKey publicKey = getPgpPublicKey(keyManager, senderEmailAddress);
                // A null key is skipped rather than treated as a failure, so addresses for which
                // no key is returned are left out of the key set.
                if (publicKey != null) {
                    publicKeys.add(publicKey);
                }

                for (String emailAddress : addressList) {

                    publicKey = getPgpPublicKey(keyManager, emailAddress);

                    if (publicKey != null) {
                        publicKeys.add(publicKey);
                    }
                }

                PGPSecretKey secretKey = keyManager.getValidSigningKey(getContext(), senderEmailAddress);

                // The password is converted to a char array for the crypto call, and the signing
                // key is passed on exactly as returned.
                result = cryptoManager.encrypt(requireContext(), mimeMessagePath, publicKeys, secretKey,
                        privateKeyPassword.toCharArray(), keyManager);
            } catch (PrettyGoodException e) {
                Timber.e(e, "encrypting failed - wrong private key password");
                result = new EncryptUriResult(null, 8);
            } catch (IOException e) {
                Timber.e(e, "encrypting failed - no public key found");
                result = new EncryptUriResult(null, 10);
            } catch (Exception e) {
                Timber.e(e, "encrypting failed - error");
                result = new EncryptUriResult(null, 2);
            }
        }
        return result;
    }

    private PGPPublicKey getPgpPublicKey(KeyManager keyManager, String emailAddress) throws IOException,
            PrettyGoodException {
        return keyManager.getValidPublicKeyForEncryption(getContext(),
                emailAddress);
    }

    protected class EncryptingTask extends AsyncTask<Object, Void, EncryptUriResult> {

        final EncryptMailTaskData encryptMailTaskData;

        EncryptingTask(EncryptMailTaskData encryptMailTaskData) {
            this.encryptMailTaskData = encryptMailTaskData;
        }

        @Override
        protected EncryptUriResult doInBackground(Object... params) {
            return encrypt(encryptMailTaskData.getAccountId(), encryptMailTaskData.getAddresses(),
                    encryptMailTaskData.getSenderEmail(),
                    encryptMailTaskData.getMimeMessagePath(), encryptMailTaskData.getPrivateKeyPassword());
        }

        @Override
        protected void onPostExecute(EncryptUriResult encryptUriResult) {
            // Only code 1 with a non-null URI counts as success. For example, a null result or
            // code 1 without a URI both surface as error 2, while code 10 surfaces as 10. If the
            // listener is already cleared, the result is dropped.
            if (mListener != null) {
                if (encryptUriResult == null) {
                    mListener.onEncryptionError(2);
                } else if (encryptUriResult.getResultCode() != 1) {
                    mListener.onEncryptionError(encryptUriResult.getResultCode());
                } else if (encryptUriResult.getResult() == null) {
                    mListener.onEncryptionError(2);
                } else {
                    mListener.onMailEncrypted(encryptUriResult.getResult());
                }
            }

            // A detached fragment cannot dismiss yet, so the flag hands the dismissal to the next
            // onAttach.
            if (isAdded()) {
                dismiss = false;
                dismissAllowingStateLoss();
            } else {
                dismiss = true;
            }
        }

    }

    public interface OnEncryptionTaskListener {

        void requestPrivateKeyPasswordForEncryption(boolean isRetryGetPassword);

        void onMailEncrypted(Uri resultUri);

        void onEncryptionError(int error);
    }
}
