package com.meltarix.android.pgp.keychain;

public interface PublicKeySync {

    /**
     * Return callback in case asynchronous key sync request has been received and finished.
     *
     * @param keyId   specify the key id
     * @param success represents result of the asynchronous request
     */
    void onKeySync(long keyId, boolean success);

    /**
     * Carries the password dialog result; savePassword asks for it to be persisted.
     */
    void onPasswordEntered(String password, boolean savePassword, boolean cancel);

    /**
     * Called when the password dialog closes with no password entered.
     */
    void onCancelPrivateKeyPassword(boolean withCancel);

}
