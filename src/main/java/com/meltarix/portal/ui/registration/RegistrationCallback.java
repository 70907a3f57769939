package com.meltarix.portal.ui.registration;

/**
 * Reports how a registration flow ended: either credentials are delivered or the user cancels.
 */
public interface RegistrationCallback {
    /**
     * Called when the registration has finished.
     * @param email the user email id
     * @param password the user password
     * @param userHasNoAccount whether the user has no account
     */
    void onRegistrationFinished(String email, String password, boolean userHasNoAccount);

    /**
     * Called when the user backs out of the registration.
     */
    void onRegistrationCancel();
}
