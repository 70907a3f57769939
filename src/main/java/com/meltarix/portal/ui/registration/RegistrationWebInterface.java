package com.meltarix.portal.ui.registration;

import android.webkit.JavascriptInterface;

import timber.log.Timber;

/**
 * This class can be instantiated and hooked into a {@link android.webkit.WebView} via
 * {@link android.webkit.WebView#addJavascriptInterface(Object, String)}. The class provides
 * methods which can be accessed directly in the web page via the JavaScript interface objects
 * link name.
 */
class RegistrationWebInterface {
    /**
     * Tracking suffix starting with "&", so it only works appended to a URI that already has a
     * query string.
     */
    private static final String CLOSE_REGISTRATION_TRACKING_QUERY_PARAMS = "&campaign=($campaign)&iid=($iid)";

    /**
     * Package-visible so other registration code can recognise this URI when the page navigates to
     * it.
     */
    static final String CLOSE_REGISTRATION_URI = "https://mobileapp.action.invalid/?mobileAction=mobile:registration:close";

    /**
     * Set once in the constructor; a null listener makes handleUserLoginCreated throw.
     */
    private UserCredentialListener userCredentialListener;

    /**
     * A listener that will receive the email and password JavaScript function argument values.
     */
    interface UserCredentialListener {
        /**
         * Called whenever a user has successfully created an account.
         * @param email the email of the account
         * @param password the password of the account
         */
        void handleCredentials(String email, String password);
    }


    /**
     * The listener is called from the JavaScript bridge, which runs on a WebView background
     * thread, not the UI thread.
     */
    public RegistrationWebInterface(UserCredentialListener userCredentialListener) {
        this.userCredentialListener = userCredentialListener;
    }

    /**
     * Will be called when a user has successfully created an account.
     * @param email the users chosen email address
     * @param password the users chosen password
     */
    @JavascriptInterface
    public void handleUserLoginCreated(String email, String password) {
        // The password is masked in the log on purpose; only the email is written.
        Timber.d("User account created event received. user: %s password: xxxx", email);

        // Arguments are passed as the page sent them, without checks for null or empty values.
        userCredentialListener.handleCredentials(email, password);
    }

    /**
     * Invoked by JavaScript to obtain the close registration URI.
     * @return the close registration URI String including the tracking query parameters
     */
    @JavascriptInterface
    public String getTargetUri() {
        // The returned value is the base URI plus the tracking suffix, giving one query string
        // joined by "&".
        Timber.d("getTargetUri invoked, returning %s", CLOSE_REGISTRATION_URI + CLOSE_REGISTRATION_TRACKING_QUERY_PARAMS);
        return CLOSE_REGISTRATION_URI + CLOSE_REGISTRATION_TRACKING_QUERY_PARAMS;
    }
}
