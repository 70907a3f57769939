/*
 * OAuth2 grant that sends an authorization code to the token endpoint as a form. accessToken
 * builds a FormTokenRequest from the stored fields and hands it, with the executor, to the
 * OAuth2Client, which sends it and returns the token. Every call builds a new request from the
 * same fields.
 */
package com.meltarix.portal.android.lib.oauth2.grants;

import com.meltarix.portal.android.lib.oauth2.http.ClientIdParam;

import java.io.IOException;

import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.oauth2.client.OAuth2AccessToken;
import org.dmfs.oauth2.client.OAuth2Client;
import org.dmfs.oauth2.client.OAuth2Grant;
import org.dmfs.oauth2.client.OAuth2Scope;
import org.dmfs.oauth2.client.http.requests.parameters.AuthCodeParam;
import org.dmfs.oauth2.client.http.requests.parameters.CodeVerifierParam;
import org.dmfs.oauth2.client.http.requests.parameters.GrantTypeParam;

/**
 * Exchanges an authorization code (got with PKCE) for a token.
 */
public final class AuthCodeGrant implements OAuth2Grant {

    private final OAuth2Client client;
    private final CharSequence authorizationCode;
    private final CharSequence redirectUri;
    private final OAuth2Scope scope;
    /**
     * The secret whose derived challenge went into the authorization request; the server checks
     * that the two match.
     */
    private final CharSequence codeVerifier;
    private final String clientId;

    public AuthCodeGrant(OAuth2Client client, CharSequence authorizationCode, CharSequence redirectUri, OAuth2Scope scope,
            CharSequence codeVerifier, String clientId) {
        this.client = client;
        this.authorizationCode = authorizationCode;
        this.redirectUri = redirectUri;
        this.scope = scope;
        this.codeVerifier = codeVerifier;
        this.clientId = clientId;
    }

    @Override
    public OAuth2AccessToken accessToken(HttpRequestExecutor executor) throws IOException, ProtocolError, ProtocolException {
        // Form order: grant_type authorization_code, the code, redirect_uri, code_verifier and
        // client_id, then the scope, which FormTokenRequest appends unless it is empty.
        // redirect_uri must equal the one used when the code was issued.
        return client.accessToken(new FormTokenRequest(scope,
                new GrantTypeParam("authorization_code"),
                new AuthCodeParam(authorizationCode),
                new FormTokenRequest.Param("redirect_uri", redirectUri),
                new CodeVerifierParam(codeVerifier),
                new ClientIdParam(clientId)), executor);
    }
}
