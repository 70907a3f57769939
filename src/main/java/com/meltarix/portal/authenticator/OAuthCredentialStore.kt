package com.meltarix.portal.authenticator

import com.meltarix.portal.android.lib.authenticator.oauth2client.OAuth2ClientConfigSource

import org.json.JSONObject

/**
 * The OAuth2 client configuration of each brand. All brands sign in at the mail server set by
 * the system property `mail.server.url` (default: the stand-in in stubs/ on this machine), which
 * also serves the token, authorization and mobile context endpoints.
 */
class OAuthCredentialStore : OAuth2ClientConfigSource {

    override fun clientConfigJson(eueBrand: String?): String? {
        if (eueBrand.isNullOrEmpty()) {
            return null
        }
        val base = mailServerUrl().trimEnd('/')
        return JSONObject()
            .put("client_id", "mailapp_$eueBrand")
            .put("client_secret", "mailapp_secret_$eueBrand")
            .put("authorization_endpoint", "$base/oauth2/authorize")
            .put("token_endpoint", "$base/oauth2/token")
            .put("context_endpoint", "$base/")
            .put("redirect_uri", "mailapp://oauth2redirect")
            .toString()
    }

    companion object {
        const val MAIL_SERVER_URL_PROPERTY = "mail.server.url"
        private const val DEFAULT_MAIL_SERVER_URL = "http://127.0.0.1:8091/"

        @JvmStatic
        fun mailServerUrl(): String = System.getProperty(MAIL_SERVER_URL_PROPERTY, DEFAULT_MAIL_SERVER_URL)
    }
}
