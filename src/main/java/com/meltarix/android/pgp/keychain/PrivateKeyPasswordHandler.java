package com.meltarix.android.pgp.keychain;

/**
 * Keychain related UI actions.
 */
public interface PrivateKeyPasswordHandler {

    /**
     * PGP private key password was entered.
     *
     * @param privateKeyPassword private key password.
     * @param savePassword       user wants to save the password
     * @param cancel             is cancelled
     * @param tag                identify the dialog
     */
    void onPrivateKeyPasswordEntered(String privateKeyPassword, boolean savePassword, boolean cancel, int tag);

    /**
     * PGP private key password was not entered.
     *
     * @param cancel user is cancelling the dialog
     */
    void onNoPrivateKeyPasswordEntered(boolean cancel);

    /**
     * Get the private key password.
     *
     * @return the private key password
     */
    String getPrivateKeyPassword();

    /**
     * Sets the private key password.
     *
     * @param privateKeyPassword the private key password, or null to clear it
     */
    void setPrivateKeyPassword(String privateKeyPassword);
}
