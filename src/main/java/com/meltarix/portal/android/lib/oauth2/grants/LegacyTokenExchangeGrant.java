/*
 * OAuth2 grant with the non-standard grant type legacy_token, which trades a token from the older
 * login for an OAuth2 token. accessToken puts the token, its type and the device name into a
 * FormTokenRequest. The OAuth2Client then sends it with the given executor, and the scope is added
 * unless it is empty.
 */
package com.meltarix.portal.android.lib.oauth2.grants;

import com.meltarix.portal.android.lib.oauth2.http.DeviceNameParam;
import com.meltarix.portal.android.lib.oauth2.http.LegacyTokenParam;
import com.meltarix.portal.android.lib.oauth2.http.LegacyTokenTypeParam;

import java.io.IOException;

import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.oauth2.client.OAuth2AccessToken;
import org.dmfs.oauth2.client.OAuth2Client;
import org.dmfs.oauth2.client.OAuth2Grant;
import org.dmfs.oauth2.client.OAuth2Scope;
import org.dmfs.oauth2.client.http.requests.parameters.GrantTypeParam;

/**
 * Exchanges a login token of the legacy login for an OAuth2 token.
 */
public final class LegacyTokenExchangeGrant implements OAuth2Grant {

    /**
     * Sent as grant_type; the token endpoint must accept this non-standard value.
     */
    static final String GRANT_TYPE = "legacy_token";

    private final OAuth2Client client;
    private final CharSequence legacyTokenType;
    private final CharSequence legacyToken;
    private final OAuth2Scope scope;
    private final CharSequence deviceName;

    /**
     * @param legacyTokenType the kind of legacy token, e.g. "mobile".
     */
    public LegacyTokenExchangeGrant(OAuth2Client client, CharSequence legacyTokenType, CharSequence legacyToken, OAuth2Scope scope,
            CharSequence deviceName) {
        this.client = client;
        this.legacyTokenType = legacyTokenType;
        this.legacyToken = legacyToken;
        this.scope = scope;
        this.deviceName = deviceName;
    }

    @Override
    public OAuth2AccessToken accessToken(HttpRequestExecutor executor) throws IOException, ProtocolError, ProtocolException {
        // Form order: grant_type, the legacy token, its type and the device name, then the scope;
        // each param class sets its own parameter name.
        return client.accessToken(new FormTokenRequest(scope,
                new GrantTypeParam(GRANT_TYPE),
                new LegacyTokenParam(legacyToken),
                new LegacyTokenTypeParam(legacyTokenType),
                new DeviceNameParam(deviceName)), executor);
    }
}
