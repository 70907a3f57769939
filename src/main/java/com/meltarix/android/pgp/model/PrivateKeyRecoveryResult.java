/*
 * Extends CryptoResult with what key recovery yields. The ring comes in through the constructor,
 * and the password and sync flag are set afterwards with setters. The error code is always 0.
 */
package com.meltarix.android.pgp.model;

import org.bouncycastle.openpgp.PGPSecretKeyRing;

/**
 * Result of recovering the private key from the key safe: the secret ring, its password and
 * whether key ring sync is active for the account.
 */
public class PrivateKeyRecoveryResult extends CryptoResult {

    private PGPSecretKeyRing secretKeyRing;
    private String password;
    private boolean pgpKeySyncEnabled;

    /**
     * A failure result is built with a null ring. The password stays null and the sync flag stays
     * false until they are set.
     */
    public PrivateKeyRecoveryResult(PGPSecretKeyRing secretKeyRing, int resultCode) {
        super(resultCode, 0);
        this.secretKeyRing = secretKeyRing;
    }

    public PGPSecretKeyRing getSecretKeyRing() {
        return secretKeyRing;
    }

    public void setSecretKeyRing(PGPSecretKeyRing secretKeyRing) {
        this.secretKeyRing = secretKeyRing;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isPgpKeySyncEnabled() {
        return pgpKeySyncEnabled;
    }

    public void setPgpKeySyncEnabled(boolean pgpKeySyncEnabled) {
        this.pgpKeySyncEnabled = pgpKeySyncEnabled;
    }
}
