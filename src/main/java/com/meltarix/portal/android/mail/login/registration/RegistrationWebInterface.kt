package com.meltarix.portal.android.mail.login.registration

import android.webkit.JavascriptInterface

import timber.log.Timber

/**
 * Handles all credentials logic on the Java side.
 * This should only be used after it was added to a [WebView] using the addJavascriptInterface() method.
 * The name of the interface is defined in the [RegistrationActivity.REG_FINISHED_JAVASCRIPT_INTERFACE_NAME].
 */
class RegistrationWebInterface(private val userCredentialListener: UserCredentialListener) {

    companion object {
        /**
         * The page navigates here when registration is done; RegistrationActivity matches it by
         * prefix, so tracking params appended afterwards still match.
         */
        const val CLOSE_REGISTRATION_URI =
            "https://mobileapp.action.invalid/?mobileAction=mobile:registration:close"

        // Expected param names are "iid" and "campaign", with their value being added by Javascript.
        private const val CLOSE_REGISTRATION_TRACKING_QUERY_PARAMS = "&campaign=(\$campaign)&iid=(\$iid)"
    }

    /**
     * Called when the user account was created.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    fun handleUserLoginCreated(loginName: String?, password: String?) {
        // The password is never logged, only a fixed mask.
        Timber.d("User account created event received. user: %s password: xxxx", loginName)

        userCredentialListener.handleCredentials(loginName, password)
    }

    /**
     * This method returns the URI for which we want to determine that the registration has finished.
     * It is different from the one defined in the [CLOSE_REGISTRATION_URI] since it has
     * tracking params appended to it.
     *
     * @return the URI for which we want to determine that the registration has finished.
     */
    @SuppressWarnings("unused")
    @JavascriptInterface
    fun getTargetUri(): String {
        Timber.d("getTargetUri invoked, returning %s %s", CLOSE_REGISTRATION_URI, CLOSE_REGISTRATION_TRACKING_QUERY_PARAMS)
        // Returns the close URI joined to the tracking template, which begins with "&" because the
        // close URI already has a query.
        return CLOSE_REGISTRATION_URI + CLOSE_REGISTRATION_TRACKING_QUERY_PARAMS
    }

    interface UserCredentialListener {
        fun handleCredentials(email: String?, password: String?)
    }
}
