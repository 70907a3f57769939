/*
 * Lets a saved refresh token be passed where the OAuth2 library expects a token. Only
 * hasRefreshToken, refreshToken and scope give answers; every getter for access-token data throws
 * ProtocolException.
 */
package com.meltarix.portal.android.lib.authenticator;

import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.jems.optional.Optional;
import org.dmfs.jems.optional.elementary.Absent;
import org.dmfs.oauth2.client.OAuth2AccessToken;
import org.dmfs.oauth2.client.OAuth2Scope;
import org.dmfs.rfc5545.DateTime;

/**
 * A stored refresh token in the form a token refresh grant takes: it holds only the refresh token
 * and the scope to ask for.
 */
public class RefreshOAuth2AccessToken implements OAuth2AccessToken {

    private final String refreshToken;
    private final OAuth2Scope scope;

    public RefreshOAuth2AccessToken(String refreshToken, OAuth2Scope scope) {
        this.refreshToken = refreshToken;
        this.scope = scope;
    }

    @Override
    public CharSequence accessToken() throws ProtocolException {
        // Throwing instead of returning empty values makes any code that uses this as a working
        // access token fail at once.
        throw new ProtocolException("A refresh token holds no access token");
    }

    @Override
    public CharSequence tokenType() throws ProtocolException {
        throw new ProtocolException("A refresh token holds no token type");
    }

    @Override
    public boolean hasRefreshToken() {
        // True for every instance, even when the refresh token was passed in as null.
        return true;
    }

    @Override
    public CharSequence refreshToken() {
        return refreshToken;
    }

    @Override
    public DateTime expirationDate() throws ProtocolException {
        throw new ProtocolException("A refresh token holds no expiration date");
    }

    @Override
    public OAuth2Scope scope() {
        return scope;
    }

    @Override
    public Optional<CharSequence> extraParameter(String parameterName) {
        // No extra parameters are kept.
        return new Absent<>();
    }
}
