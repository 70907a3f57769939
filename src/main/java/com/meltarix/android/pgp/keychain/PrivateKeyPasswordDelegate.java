/*
 * Keeps an account's PGP private key password in memory and, when asked, persists it through
 * KeyManager after encrypting it with EncryptHelper, storing the UTF-8 bytes of the encrypted
 * string. Reading falls back to the stored copy only when nothing is cached, and the decrypted
 * result is then cached.
 */
package com.meltarix.android.pgp.keychain;

import android.content.Context;

import java.nio.charset.StandardCharsets;

import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.portal.android.lib.authenticator.EncryptHelper;

public class PrivateKeyPasswordDelegate implements PrivateKeyPasswordHandler {
    private final KeyManager keyManager;
    private final EncryptHelper encryptHelper;
    private Context context;

    /**
     * In-memory cache; null means not yet known, which makes getPrivateKeyPassword consult
     * storage.
     */
    private String privateKeyPassword = null;

    public PrivateKeyPasswordDelegate(Context context, long accountId) {
        this.context = context;
        this.keyManager = KeyManager.fromAccountId(accountId);
        this.encryptHelper = EncryptHelper.getInstance(context);
    }

    public PrivateKeyPasswordDelegate(Context context, long accountId, String privateKeyPassword) {
        this(context, accountId);
        this.privateKeyPassword = privateKeyPassword;
    }

    @Override
    public void onPrivateKeyPasswordEntered(String privateKeyPassword, boolean savePassword, boolean canceled, int code) {
        // The password is saved only when the user asked for it; the cancel flag and code are
        // ignored, and the password is cached either way.
        if (savePassword) {
            keyManager.savePrivateKeyPassword(context, encryptHelper.encrypt(privateKeyPassword).getBytes(StandardCharsets.UTF_8));
        }
        this.privateKeyPassword = privateKeyPassword;
    }

    @Override
    public void onNoPrivateKeyPasswordEntered(boolean withCancel) {
    }

    @Override
    public String getPrivateKeyPassword() {
        // Returns null when neither a cached nor a stored password exists; once a value is cached,
        // storage is not read again.
        if (privateKeyPassword == null) {
            final byte[] encrypted = keyManager.getPrivateKeyPassword(context);
            if (encrypted != null) {
                final EncryptHelper encryptHelper = EncryptHelper.getInstance(context);
                this.privateKeyPassword = encryptHelper.decrypt(new String(encrypted, StandardCharsets.UTF_8));
            }
        }

        return privateKeyPassword;
    }

    @Override
    public void setPrivateKeyPassword(String privateKeyPassword) {
        if (privateKeyPassword != null) {
            keyManager.savePrivateKeyPassword(context, encryptHelper.encrypt(privateKeyPassword).getBytes(StandardCharsets.UTF_8));
        } else {
            // A null password clears the stored copy instead of encrypting it.
            keyManager.savePrivateKeyPassword(context, null);
        }
        this.privateKeyPassword = privateKeyPassword;
    }

    public long getAccountId() {
        return keyManager.getAccountId();
    }
}
