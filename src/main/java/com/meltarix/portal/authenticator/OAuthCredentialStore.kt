/*
 * Builds, as a JSON string, the OAuth2 client configuration of one brand for the OAuth2 client
 * factory. The client id and secret embed the brand. The endpoints come from the two server base
 * URLs, which are read from system properties on each call, so a changed property takes effect on
 * the next call.
 */
package com.meltarix.portal.authenticator

import com.meltarix.portal.android.lib.authenticator.oauth2client.OAuth2ClientConfigSource

import org.json.JSONObject

/**
 * The OAuth2 client configuration of each brand. All brands get their tokens from the sign-in
 * service set by the system property `signin.server.url` (its token endpoint is `token` below it)
 * and their mobile context from the mail server set by `mail.server.url` (defaults: the stand-ins
 * in stubs/ on this machine).
 */
class OAuthCredentialStore : OAuth2ClientConfigSource {

    override fun clientConfigJson(eueBrand: String?): String? {
        // A null or empty brand gives null instead of a configuration with empty client names.
        if (eueBrand.isNullOrEmpty()) {
            return null
        }
        // A trailing slash is trimmed from both base URLs before paths are appended, so the
        // endpoints never contain a double slash. context_endpoint gets exactly one slash back.
        val base = mailServerUrl().trimEnd('/')
        val signIn = signInServerUrl().trimEnd('/')
        return JSONObject()
            .put("client_id", "mailapp_$eueBrand")
            .put("client_secret", "mailapp_secret_$eueBrand")
            .put("authorization_endpoint", "$signIn/authorize")
            .put("token_endpoint", "$signIn/token")
            .put("context_endpoint", "$base/")
            .put("redirect_uri", "mailapp://oauth2redirect")
            .toString()
    }

    companion object {
        const val MAIL_SERVER_URL_PROPERTY = "mail.server.url"
        private const val DEFAULT_MAIL_SERVER_URL = "http://127.0.0.1:8091/"
        const val SIGN_IN_SERVER_URL_PROPERTY = "signin.server.url"
        private const val DEFAULT_SIGN_IN_SERVER_URL = "http://127.0.0.1:8092/"

        /**
         * Static on the JVM side so Java code can read the same server URLs without the Companion
         * object.
         */
        @JvmStatic
        fun mailServerUrl(): String = System.getProperty(MAIL_SERVER_URL_PROPERTY, DEFAULT_MAIL_SERVER_URL)

        @JvmStatic
        fun signInServerUrl(): String = System.getProperty(SIGN_IN_SERVER_URL_PROPERTY, DEFAULT_SIGN_IN_SERVER_URL)
    }
}
