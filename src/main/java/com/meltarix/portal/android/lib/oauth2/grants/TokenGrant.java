/*
 * OAuth2 resource owner password grant. accessToken sends the username, password and device name
 * as a form through a FormTokenRequest, and the OAuth2Client executes it with the given executor
 * and returns the token.
 */
package com.meltarix.portal.android.lib.oauth2.grants;

import com.meltarix.portal.android.lib.oauth2.http.DeviceNameParam;

import java.io.IOException;

import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.oauth2.client.OAuth2AccessToken;
import org.dmfs.oauth2.client.OAuth2Client;
import org.dmfs.oauth2.client.OAuth2Grant;
import org.dmfs.oauth2.client.OAuth2Scope;
import org.dmfs.oauth2.client.http.requests.parameters.GrantTypeParam;
import org.dmfs.oauth2.client.http.requests.parameters.PasswordParam;
import org.dmfs.oauth2.client.http.requests.parameters.UsernameParam;

/**
 * Resource owner password grant that also names the device the token is for.
 */
public final class TokenGrant implements OAuth2Grant {

    private final OAuth2Client client;
    private final CharSequence username;
    /**
     * Kept for as long as the grant lives, since every accessToken call sends it again.
     */
    private final CharSequence password;
    private final OAuth2Scope scope;
    private final CharSequence deviceName;

    public TokenGrant(OAuth2Client client, CharSequence username, CharSequence password, OAuth2Scope scope, CharSequence deviceName) {
        this.client = client;
        this.username = username;
        this.password = password;
        this.scope = scope;
        this.deviceName = deviceName;
    }

    @Override
    public OAuth2AccessToken accessToken(HttpRequestExecutor executor) throws IOException, ProtocolError, ProtocolException {
        // Form order: grant_type password, username, password and device name, then the scope
        // unless it is empty.
        return client.accessToken(new FormTokenRequest(scope,
                new GrantTypeParam("password"),
                new UsernameParam(username),
                new PasswordParam(password),
                new DeviceNameParam(deviceName)), executor);
    }
}
