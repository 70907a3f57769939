/*
 * Reads one brand's JSON from the config source and turns it into an OAuth2ClientFactory; every
 * missing or malformed entry becomes an IllegalArgumentException.
 */
package com.meltarix.portal.android.lib.authenticator.oauth2client;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes the {@link OAuth2ClientFactory} of a brand from the brand's JSON client configuration.
 */
public class JsonOAuth2ClientFactoryFactory {

    private final OAuth2ClientConfigSource configSource;

    public JsonOAuth2ClientFactoryFactory(OAuth2ClientConfigSource configSource) {
        this.configSource = configSource;
    }

    /**
     * @throws IllegalArgumentException if the brand has no valid configuration.
     */
    public OAuth2ClientFactory oAuth2ClientFactory(String eueBrand) {
        String json = configSource.clientConfigJson(eueBrand);
        // A null from the source means the brand has no configuration.
        if (json == null) {
            throw new IllegalArgumentException("No OAuth2 client configuration for brand " + eueBrand);
        }
        try {
            JSONObject config = new JSONObject(json);
            // getString throws JSONException for a missing key, and the catch below rewraps it
            // with the brand name. All six required keys are therefore checked before any factory
            // is built.
            String clientId = config.getString("client_id");
            String clientSecret = config.getString("client_secret");
            return new OAuth2ClientFactory(
                    config.getString("authorization_endpoint"),
                    config.getString("token_endpoint"),
                    config.getString("context_endpoint"),
                    config.getString("redirect_uri"),
                    OAuth2ClientFactory.credentials(clientId, clientSecret),
                    OAuth2ClientFactory.credentials(config.optString("legacy_client_id", clientId),
                            config.optString("legacy_client_secret", clientSecret)));
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid OAuth2 client configuration for brand " + eueBrand, e);
        }
    }
}
