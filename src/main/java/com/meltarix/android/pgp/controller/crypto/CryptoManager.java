/*
 * Front end for PGP work backed by Bouncy Castle: construction registers a fresh Bouncy Castle
 * provider and records its name for later calls. Encryption, stream decryption and recovery of a
 * setup private key each check their inputs, build a new Encryptor or Decryptor per call and pass
 * along the stored provider name. Decryption failures become result objects with numeric codes
 * instead of exceptions.
 */
package com.meltarix.android.pgp.controller.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.meltarix.android.pgp.controller.crypto.decrypt.Decryptor;
import com.meltarix.android.pgp.controller.crypto.encrypt.Encryptor;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.model.CryptoResult;
import com.meltarix.android.pgp.model.DecryptStreamResult;
import com.meltarix.android.pgp.model.EncryptUriResult;
import com.meltarix.android.pgp.model.PrivateKeyRecoveryResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.Security;
import java.util.Collection;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPSecretKey;

import timber.log.Timber;

public class CryptoManager {

    public static final String PGP_ATTACHMENT_TYPE = "application/pgp-encrypted";

    public static final String PGP_TYPE_INLINE = "pgp/inline";
    public static final String PGP_TYPE_KEY = "pgp/keys";
    public static final String PGP_TYPE_MIME = "pgp/mime";

    /**
     * Overwritten with "BC" in the constructor; setProviderName can change it later, and every
     * encrypt and decrypt call reads it.
     */
    private String providerName = "SC";

    /**
     * Forwarded to each Decryptor created by decrypt.
     */
    private boolean debug;

    /**
     * Create and initialize a CryptoManager
     */
    public CryptoManager() {
        addSecurityProvider();
    }

    public String getProviderName() {
        return providerName;
    }

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Removing any registered "BC" provider before adding a new BouncyCastleProvider replaces the
     * process-wide JCA entry each time a CryptoManager is built; the lock is held on this instance
     * only.
     */
    private synchronized void addSecurityProvider() {
        setProviderName("BC");
        Security.removeProvider("BC");
        Security.addProvider(new BouncyCastleProvider());
    }

    public EncryptUriResult encrypt(Context context,
                                    String subject,
                                    Collection<PGPPublicKey> encryptionKeys,
                                    PGPSecretKey sourcePrivateKey,
                                    char[] sourcePrivateKeyPassword,
                                    KeyManager keymanager) {

        // An empty key collection returns a result with no URI and codes 10 and 2 without creating
        // an Encryptor.
        if (encryptionKeys.isEmpty()) {
            return new EncryptUriResult(null, 10, 2);
        } else {
            Encryptor encryptor = new Encryptor();
            return encryptor.encrypt(context,
                    subject,
                    encryptionKeys,
                    true, true,
                    this.getProviderName(),
                    sourcePrivateKey,
                    sourcePrivateKeyPassword,
                    keymanager);
        }
    }

    /**
     * @param encryptedStream - input stream with encrypted data
     * @param password        - password for decrypting private key
     */
    public DecryptStreamResult decrypt(Context context,
                                       InputStream encryptedStream,
                                       KeyManager keyManager,
                                       char[] password,
                                       String destDir,
                                       CancelledInterface cancelledStatus) {

        // Only context, stream and password are checked; keyManager, destDir and cancelledStatus
        // reach the Decryptor unchecked.
        if (context == null || encryptedStream == null || password == null) {
            return DecryptStreamResult.createFailedResult(5);
        }

        try {
            Decryptor decryptor = new Decryptor(cancelledStatus);
            decryptor.setDebug(debug);
            return decryptor.decrypt(context, encryptedStream, keyManager, password, this.getProviderName(), destDir);
        } catch (OutOfMemoryError e) {
            Timber.e(e, "Out of memory. Trying to recover");
            return DecryptStreamResult.createFailedResult(12);
        } catch (PrettyGoodException e) {
            Timber.e(e, "Error while decrypting. Problem with private key (password wrong).");
            return DecryptStreamResult.createFailedResult(8);
        } catch (IOException e) {
            Timber.e(e, "Error reading private key");
            return DecryptStreamResult.createFailedResult(7);
        }
    }

    public CryptoResult decryptEncryptedPrivateKeyFromSetup(File encryptedPrivateKeyFile, String password) {
        if (encryptedPrivateKeyFile == null || TextUtils.isEmpty(password)) {
            // A null file, or a null or empty password, returns a failed recovery result with code
            // 5 before any decryption.
            return new PrivateKeyRecoveryResult(null, 5);
        }
        try {
            // No cancellation hook is passed here, and any exception, checked or unchecked,
            // becomes a recovery result with code 2.
            Decryptor decryptor = new Decryptor(null);
            return decryptor.decryptEncryptedPrivateKeyFromSetup(encryptedPrivateKeyFile, password.toCharArray(), this.getProviderName());
        } catch (Exception e) {
            Timber.e(e, "error ");
            return new PrivateKeyRecoveryResult(null, 2);
        }

    }
}
