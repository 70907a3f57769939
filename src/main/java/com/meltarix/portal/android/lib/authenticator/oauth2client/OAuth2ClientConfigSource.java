package com.meltarix.portal.android.lib.authenticator.oauth2client;

/**
 * Hands out the OAuth2 client configuration of a brand as JSON, with the keys "client_id",
 * "client_secret", "token_endpoint", "authorization_endpoint", "context_endpoint" and
 * "redirect_uri", and optionally "legacy_client_id" and "legacy_client_secret" for the client that
 * exchanges legacy login tokens.
 */
public interface OAuth2ClientConfigSource {

    /**
     * @param eueBrand the brand name (e.g. "webde").
     * @return the configuration JSON, or null if the brand has none.
     */
    String clientConfigJson(String eueBrand);
}
