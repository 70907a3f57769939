package com.meltarix.portal.android.lib.oauth2;

import android.net.Uri;
import android.os.Build;

import com.meltarix.portal.android.lib.authenticator.RefreshOAuth2AccessToken;
import com.meltarix.portal.android.lib.authenticator.oauth2client.OAuth2ClientFactory;
import com.meltarix.portal.android.lib.oauth2.exceptions.ExceptionMapper;
import com.meltarix.portal.android.lib.oauth2.exceptions.OAuth2LoginException;
import com.meltarix.portal.android.lib.oauth2.grants.AuthCodeGrant;
import com.meltarix.portal.android.lib.oauth2.grants.LegacyTokenExchangeGrant;
import com.meltarix.portal.android.lib.oauth2.grants.TokenGrant;

import java.io.IOException;
import java.net.URI;

import okhttp3.OkHttpClient;

import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.okhttp.PlainOkHttpExecutor;
import org.dmfs.oauth2.client.OAuth2AccessToken;
import org.dmfs.oauth2.client.grants.TokenRefreshGrant;
import org.dmfs.oauth2.client.scope.EmptyScope;
import org.dmfs.oauth2.client.scope.StringScope;

/**
 * Wraps the communication with the *Auth* endpoints and provides
 * means for logging in users.
 */
public class OAuth2Authenticator {

    /**
     * Turns protocol errors into specific login exceptions.
     */
    private final ExceptionMapper exceptionMapper = new ExceptionMapper();

    private final OAuth2ClientFactory clientFactory;
    private final HttpRequestExecutor executor;

    public OAuth2Authenticator(final OAuth2ClientFactory clientFactory, final OkHttpClient client) {
        this.clientFactory = clientFactory;
        // The lambda hands over the same OkHttpClient each time, so every grant shares its
        // connection pool and interceptors.
        this.executor = new PlainOkHttpExecutor(() -> client);
    }

    /**
     * Exchanges a legacy auth token for an OAuth2 token using the "mobile" grant with an empty
     * scope; the device is named by manufacturer and model, for example "Google Pixel".
     */
    public OAuth2AccessToken loginWithLegacyToken(final String legacyAuthToken) throws ProtocolException, ProtocolError, IOException {
        return new LegacyTokenExchangeGrant(
                clientFactory.legacyTokenOAuth2Client(),
                "mobile",
                legacyAuthToken,
                EmptyScope.INSTANCE,
                String.format("%s %s", Build.MANUFACTURER, Build.MODEL)
        ).accessToken(executor);
    }

    /**
     * @deprecated use {@link #loginWithUsernamePassword(String, String, String)} instead
     */
    @Deprecated
    public OAuth2AccessToken login(
            final String username,
            final String password
    ) throws ProtocolException, ProtocolError, IOException {
        // Passes an empty custom scope to the grant.
        return login(username, password, "");
    }

    /**
     * Login with the users credentials.
     *
     * Might throw circumstantial OAuth2LoginExceptions.
     *
     * @param username The users login name.
     * @param password The users login password.
     * @param loginId The users logged in id that is passed on to the exception mapping.
     * @return The new acquired access token.
     * @throws ProtocolError Generic protocol errors that are commonly mapped to an appropriate OAuth2LoginException.
     * @throws IOException If there are general issues communicating with the endpoint (connection issues or parsing issues).
     * @throws OAuth2LoginException Specific OAuth2LoginExceptions that are relevant application wide and thus need to be handled.
     */
    public OAuth2AccessToken loginWithUsernamePassword(
            final String username,
            final String password,
            final String loginId
    ) throws IOException, ProtocolException, OAuth2LoginException, ProtocolError {

        try {
            // The loginId is used only in error mapping; the request itself is sent with an empty
            // scope.
            return login(username, password, "");

        } catch (final ProtocolError protocolError) {
            // Throws a specific OAuth2LoginException when the error matches one; otherwise it
            // returns and the original error is thrown again below.
            exceptionMapper.throwSpecificException(protocolError, loginId);

            throw protocolError;
        }
    }

    /**
     * Exchanges an authorization code for an access token.
     *
     * @throws org.dmfs.httpessentials.exceptions.ProtocolException
     */
    public OAuth2AccessToken loginWithAuthorizationCode(
            final String authorizationCode,
            final URI redirectUri,
            final String codeVerifier,
            final String customScope
    ) throws ProtocolException, ProtocolError, IOException {

        // Sends the PKCE code verifier and client id with the code. The redirect URI is sent in
        // ASCII form so it is sent as the same string used in the authorization request.
        return new AuthCodeGrant(
                clientFactory.oAuth2Client(),
                authorizationCode,
                redirectUri.toASCIIString(),
                new StringScope(customScope),
                codeVerifier,
                clientFactory.getClientCredentials().clientId()
        ).accessToken(executor);
    }

    /**
     * Builds the authorization request for the code flow with PKCE. The code challenge must be the
     * S256 hash of the verifier that is later given to loginWithAuthorizationCode.
     */
    public Uri createAuthorizationUrl(
            final String redirectUri,
            final String oauthState,
            final String codeChallenge
    ) {
        return Uri.parse(clientFactory.authorizationEndpoint())
                .buildUpon()
                .appendQueryParameter("client_id", clientFactory.getClientCredentials().clientId())
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("state", oauthState)
                .appendQueryParameter("code_challenge", codeChallenge)
                .appendQueryParameter("code_challenge_method", "S256")
                .build();
    }

    /**
     * Resource-owner password grant; custom_scope is sent as a string scope, and an empty string
     * gives an empty scope.
     */
    public OAuth2AccessToken login(
            final String username,
            final String password,
            final String custom_scope
    ) throws ProtocolException, ProtocolError, IOException {

        return new TokenGrant(
                clientFactory.oAuth2Client(),
                username,
                password,
                new StringScope(custom_scope),
                String.format("%s %s", Build.MANUFACTURER, Build.MODEL)
        ).accessToken(executor);
    }

    /**
     * Gets a new access token from a refresh token, asking for the given scope.
     */
    public OAuth2AccessToken getAccessToken(final String refreshToken,
                                            final String scope) throws ProtocolException, IOException, ProtocolError {

        return new TokenRefreshGrant(
                clientFactory.oAuth2Client(),
                new RefreshOAuth2AccessToken(refreshToken, new StringScope(scope))
        ).accessToken(executor);
    }
}
