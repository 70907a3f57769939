/*
 * Holds one brand's endpoint URLs and two sets of client credentials, and builds library OAuth2
 * clients from them on demand. Both clients share the authorization and token endpoints, the
 * redirect URI and the default token lifetime; they differ only in their credentials.
 */
package com.meltarix.portal.android.lib.authenticator.oauth2client;

import java.net.URI;

import org.dmfs.oauth2.client.BasicOAuth2AuthorizationProvider;
import org.dmfs.oauth2.client.BasicOAuth2Client;
import org.dmfs.oauth2.client.BasicOAuth2ClientCredentials;
import org.dmfs.oauth2.client.OAuth2Client;
import org.dmfs.oauth2.client.OAuth2ClientCredentials;
import org.dmfs.rfc5545.Duration;

/**
 * The OAuth2 clients and endpoints of one brand.
 */
public class OAuth2ClientFactory {

    /**
     * Token lifetime assumed when the server names none: one hour.
     */
    private static final Duration DEFAULT_TOKEN_TTL = new Duration(1, 0, 3600);

    /**
     * Endpoints are kept as strings and parsed with URI.create only when a client is built. A
     * malformed URL therefore throws IllegalArgumentException at that call, not in the
     * constructor.
     */
    private final String authorizationEndpoint;
    private final String tokenEndpoint;
    private final String contextEndpoint;
    private final String redirectUri;
    private final OAuth2ClientCredentials clientCredentials;
    private final OAuth2ClientCredentials legacyClientCredentials;

    public OAuth2ClientFactory(String authorizationEndpoint, String tokenEndpoint, String contextEndpoint, String redirectUri,
            OAuth2ClientCredentials clientCredentials, OAuth2ClientCredentials legacyClientCredentials) {
        this.authorizationEndpoint = authorizationEndpoint;
        this.tokenEndpoint = tokenEndpoint;
        this.contextEndpoint = contextEndpoint;
        this.redirectUri = redirectUri;
        this.clientCredentials = clientCredentials;
        this.legacyClientCredentials = legacyClientCredentials;
    }

    /**
     * Each call builds a new client; nothing is cached.
     */
    public OAuth2Client oAuth2Client() {
        return client(clientCredentials);
    }

    /**
     * @return the client that exchanges legacy login tokens for OAuth2 tokens.
     */
    public OAuth2Client legacyTokenOAuth2Client() {
        return client(legacyClientCredentials);
    }

    /**
     * Only the main credentials are exposed here; the legacy credentials are used only through
     * legacyTokenOAuth2Client.
     */
    public OAuth2ClientCredentials getClientCredentials() {
        return clientCredentials;
    }

    public String authorizationEndpoint() {
        return authorizationEndpoint;
    }

    public String tokenEndpoint() {
        return tokenEndpoint;
    }

    /**
     * @return the base URL of the mobile context.
     */
    public String contextEndpoint() {
        return contextEndpoint;
    }

    private OAuth2Client client(OAuth2ClientCredentials credentials) {
        return new BasicOAuth2Client(
                new BasicOAuth2AuthorizationProvider(URI.create(authorizationEndpoint), URI.create(tokenEndpoint), DEFAULT_TOKEN_TTL),
                credentials,
                URI.create(redirectUri));
    }

    /**
     * Package-private, so only code in this package, such as the JSON factory, builds credentials
     * through it.
     */
    static OAuth2ClientCredentials credentials(String clientId, String clientSecret) {
        return new BasicOAuth2ClientCredentials(clientId, clientSecret);
    }
}
