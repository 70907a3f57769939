/*
 * Lets the authorizing executor attach OAuth2 tokens from an invalidating credentials store.
 */
package com.meltarix.davsync.davclient.http.auth;

import java.net.URI;

import org.dmfs.httpessentials.HttpMethod;
import org.dmfs.httpessentials.executors.authorizing.AuthState;
import org.dmfs.httpessentials.executors.authorizing.AuthStrategy;
import org.dmfs.oauth2.client.OAuth2AccessToken;

/**
 * Sends the OAuth2 access token of the credentials store with every request. A rejected token is invalidated and the
 * next one is tried.
 */
public final class OAuth2AuthStrategy implements AuthStrategy
{
    private final InvalidatingCredentialsStore<OAuth2AccessToken> credentialsStore;


    public OAuth2AuthStrategy(InvalidatingCredentialsStore<OAuth2AccessToken> credentialsStore)
    {
        this.credentialsStore = credentialsStore;
    }


    @Override
    public AuthState authState(HttpMethod method, URI uri, AuthState fallback)
    {
        // A new state is built for every request, so no state carries over between requests; the
        // executor's fallback is passed on unchanged.
        return new PrematureOAuth2AuthState(credentialsStore, uri, fallback);
    }
}
