/*
 * Posts the credentials as headers of a request with an empty body and maps the response. Refused
 * credentials give null, and other failures or a body without the token prefix give an
 * IOException. Otherwise the result is the trimmed body. The constructor derives its own client
 * with the login timeouts.
 */
package com.meltarix.portal.network.auth;

import com.meltarix.portal.android.lib.login.LoginLogicConstants;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Trades a user name and password for a mobile login token at the account's UAS host (the legacy,
 * non-OAuth login). The credentials travel as the headers of {@link LoginLogicConstants}; the
 * answer's body is the token, "urn:password:mobiletoken:" followed by its value.
 */
public class LegacyTokenAuthenticator {

    private final OkHttpClient client;
    private final String uasHost;
    private final String serviceId;

    public LegacyTokenAuthenticator(OkHttpClient client, String uasHost, String serviceId) {
        // newBuilder copies the given client and leaves the original untouched. The copy shares
        // its connection pool and gets the login timeouts in milliseconds.
        this.client = client.newBuilder()
                .connectTimeout(LoginLogicConstants.TIMEOUT_CONNECTION, TimeUnit.MILLISECONDS)
                .readTimeout(LoginLogicConstants.TIMEOUT_SOCKET, TimeUnit.MILLISECONDS)
                .build();
        this.uasHost = uasHost;
        this.serviceId = serviceId;
    }

    /**
     * @return the token as the server sends it, or null when the server refuses the credentials
     * (wrong user name or password)
     * @throws IOException when the server can't be reached or answers with another error
     */
    public String authenticate(String username, String password) throws IOException {
        // OkHttp requires a body for POST, so an empty one without a media type is sent.
        Request request = new Request.Builder()
                .url(uasHost)
                .header(LoginLogicConstants.HEADER_USERNAME, username)
                .header(LoginLogicConstants.HEADER_PASSWORD, password)
                .header(LoginLogicConstants.HEADER_SERVICE_ID, serviceId)
                .post(RequestBody.create(new byte[0], (MediaType) null))
                .build();
        // try-with-resources closes the response on every path, including the early null return
        // and the exceptions.
        try (Response response = client.newCall(request).execute()) {
            // 401 and 403 are checked before isSuccessful, so refused credentials give null rather
            // than an IOException.
            if (response.code() == 401 || response.code() == 403) {
                return null;
            }
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("Token request failed with HTTP " + response.code());
            }
            // The body is trimmed before the prefix check, so surrounding whitespace or a trailing
            // newline does not fail it. The returned token keeps its prefix.
            String token = body.string().trim();
            if (!token.startsWith(LoginLogicConstants.RECEIVED_TOKEN_PREFIX)) {
                throw new IOException("Token request answered without a mobile token");
            }
            return token;
        }
    }
}
