/*
 * Binds RequestFlow to raw okhttp Responses. A subclass builds and executes its call in request,
 * while the inherited run loads the mobile context, supplies the token and repeats on a 401
 * through send, statusCode and discard. An IOException reaches the caller of execute unchanged.
 */
package com.meltarix.portal.android.lib.requestflow;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.util.Io;

import java.io.IOException;

import okhttp3.Response;

/**
 * A request flow for a plain okhttp request; network failures are thrown as they are.
 */
public abstract class OkHttpRequestFlow extends RequestFlow<Response> {

    public OkHttpRequestFlow(LoginSession loginSession, AccessTokenProvider accessTokenProvider) {
        super(loginSession, accessTokenProvider);
    }

    /**
     * @param accessToken the access token as "Bearer ..." header value.
     */
    public abstract Response request(String accessToken) throws RequestException, IOException;

    public Response execute() throws RequestException, IOException {
        return run();
    }

    @Override
    Response send(String accessToken) throws IOException, RequestException {
        return request(accessToken);
    }

    @Override
    int statusCode(Response response) {
        return response.code();
    }

    @Override
    void discard(Response response) {
        // Closes the whole 401 response, body and connection, before the request goes out again.
        Io.closeQuietly(response);
    }
}
