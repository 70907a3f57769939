/*
 * Makes the plain compose form send through PGP encryption. send() first requires a connection,
 * and the base class then builds the MIME file and calls sendMimeMessage. Here that records a
 * pending task and shows the encryption task fragment. Its callbacks finish the job:
 * onMailEncrypted hands the result to the outbox step as encrypted, a wrong password asks again,
 * and an entered password is stored in the pending task and restarts encryption. pendingTask is
 * the shared state; clearing it when no password is given stops later restarts.
 */
package com.meltarix.portal.ui.compose;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.meltarix.android.pgp.keychain.PrivateKeyPasswordHandler;
import com.meltarix.android.pgp.view.dialogs.EncryptMailTaskData;
import com.meltarix.android.pgp.view.dialogs.EncryptMailTaskFragment;
import com.meltarix.android.pgp.view.dialogs.EnterPasswordDialogFragment;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.injection.ComponentProvider;

import java.io.File;

import javax.inject.Inject;

import de.web.mobile.android.mail.R;

/**
 * The compose form for a PGP mail: the built MIME message is encrypted for every recipient (with the
 * private key, whose password is asked for) before it goes into the outbox as PGP/MIME.
 */
public class EncryptedMailComposeFragment extends MailComposeFragment
        implements EncryptMailTaskFragment.OnEncryptionTaskListener, PrivateKeyPasswordHandler {

    private static final String ENCRYPT_TASK_TAG = "EncryptMailTaskFragment";

    @Inject
    Context context;
    @Inject
    ConnectivityManagerWrapper connectivityManagerWrapper;

    /**
     * Null before the first send and after the password dialog closed without a password; while
     * null, setPrivateKeyPassword does nothing and getPrivateKeyPassword answers null.
     */
    private EncryptMailTaskData pendingTask;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the base class injects only its own fields
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    protected void send() {
        // The recipients' public keys may have to be fetched, so encrypting needs the network.
        if (!connectivityManagerWrapper.isConnectedToInternet()) {
            Toast.makeText(context, R.string.mail_compose_offline, Toast.LENGTH_LONG).show();
            return;
        }
        super.send();
    }

    @Override
    protected void sendMimeMessage(File mimeFile) {
        // All To, CC and BCC addresses go into the task, along with the MIME file's absolute path
        // rather than the file itself.
        pendingTask = new EncryptMailTaskData(account.getId(), getRecipientAddresses(), account.getEmail(), mimeFile.getAbsolutePath());
        startEncrypting();
    }

    private void startEncrypting() {
        // Each call shows a new task fragment under the same tag, including the call after a
        // password was entered.
        EncryptMailTaskFragment.newInstance(pendingTask).show(getParentFragmentManager(), ENCRYPT_TASK_TAG);
    }

    @Override
    public void requestPrivateKeyPasswordForEncryption(boolean isRetryGetPassword) {
        // The retry flag passes on whether this request follows a wrong password.
        EnterPasswordDialogFragment.newInstance(account.getId(), isRetryGetPassword, false, false)
                .show(getParentFragmentManager(), EnterPasswordDialogFragment.TAG);
    }

    @Override
    public void onMailEncrypted(Uri resultUri) {
        // true marks the mail as encrypted, so storeInOutboxAndSend also writes the result URI
        // into the body column.
        storeInOutboxAndSend(resultUri, true);
    }

    @Override
    public void onEncryptionError(int error) {
        // 8: the private key password was wrong
        if (error == 8) {
            requestPrivateKeyPasswordForEncryption(true);
        } else {
            Toast.makeText(context, R.string.mail_compose_encryption_failed, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPrivateKeyPasswordEntered(String privateKeyPassword, boolean savePassword, boolean cancel, int tag) {
        // The save and cancel flags and the tag are not used; the password goes into the pending
        // task, which restarts encryption.
        setPrivateKeyPassword(privateKeyPassword);
    }

    @Override
    public void onNoPrivateKeyPasswordEntered(boolean cancel) {
        pendingTask = null;
    }

    @Override
    public String getPrivateKeyPassword() {
        return pendingTask != null ? pendingTask.getPrivateKeyPassword() : null;
    }

    @Override
    public void setPrivateKeyPassword(String privateKeyPassword) {
        if (pendingTask != null) {
            pendingTask.setPrivateKeyPassword(privateKeyPassword);
            startEncrypting();
        }
    }
}
