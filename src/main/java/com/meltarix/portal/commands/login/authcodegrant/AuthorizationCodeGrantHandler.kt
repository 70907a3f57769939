/*
 * Runs the authorization-code step with PKCE. startAuthorizationCodeGrant stores a fresh code
 * verifier, a random state, the login name and the brand, then builds the authorization URL with
 * the derived challenge. parseRedirect later checks the returned state against the stored one. The
 * singleton keeps these values between the two calls, so parseRedirect must follow a start on this
 * instance, and a second start replaces them.
 */
package com.meltarix.portal.commands.login.authcodegrant

import android.net.Uri

import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AuthorizationCodeGrantHandler @Inject constructor(
        private val oAuth2AuthenticatorFactory: OAuth2AuthenticatorFactory,
        private val codeVerifierUtil: CodeVerifierUtil
) {

    companion object {
        const val REDIRECT_URI_SCHEME = "de.web.androidmail.redirect"
        const val REDIRECT_URI = "$REDIRECT_URI_SCHEME://authorization_code_grant"
    }

    lateinit var codeVerifier: String
    private var state: String? = null
    private var loginName: String? = null
    private var eueBrand: String? = null

    fun startAuthorizationCodeGrant(loginName: String, redirectUri: String, eueBrand: String): Uri {
        val oAuth2Authenticator = oAuth2AuthenticatorFactory.getOauth2Authenticator(eueBrand)
        codeVerifier = codeVerifierUtil.generateCodeVerifier()
        state = codeVerifierUtil.generateCodeVerifier()
        this.loginName = loginName
        this.eueBrand = eueBrand
        val codeChallenge = codeVerifierUtil.deriveCodeChallenge(codeVerifier)
        return oAuth2Authenticator.createAuthorizationUrl(redirectUri, state, codeChallenge)
    }

    /**
     * Expects the query parameter state and either code or error
     */
    @Throws(AuthorizationCodeGrantException::class)
    fun parseRedirect(data: Uri, redirectUri: String): AuthorizationCodeContainer {
        Timber.d("Redirect: %s", data)
        val stateParameter = data.getQueryParameter("state")
        // A missing or mismatched state ends in the no-argument state error, as does a matching
        // redirect that carries neither code nor error.
        if (stateParameter != null && state == stateParameter) {
            Timber.i("Redirect was from us")
            val codeParameter = data.getQueryParameter("code")
            if (codeParameter != null) {
                // A matching state means start ran, which also set loginName and eueBrand.
                return AuthorizationCodeContainer(codeParameter, loginName!!, redirectUri, eueBrand!!)
            } else {
                val errorParameter = data.getQueryParameter("error")
                Timber.e("Error redirect: %s", errorParameter)
                if (errorParameter != null) {
                    throw AuthorizationCodeGrantException(errorParameter)
                }
            }
        }
        throw AuthorizationCodeGrantException()
    }

}
