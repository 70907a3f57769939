/*
 * Binds RequestFlow to Retrofit. request must return a new Call on every invocation, because a
 * Retrofit Call executes only once and a 401 repeat calls request again. execute turns the
 * IOException of a failed call into a RequestException, so callers handle one checked exception.
 */
package com.meltarix.portal.android.lib.requestflow;

import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.util.Io;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A request flow for a Retrofit call; network failures are reported as RequestException with the
 * IOException as inner exception.
 */
public abstract class RetrofitRequestFlow<T> extends RequestFlow<Response<T>> {

    public RetrofitRequestFlow(LoginSession loginSession, AccessTokenProvider accessTokenProvider) {
        super(loginSession, accessTokenProvider);
    }

    /**
     * @param bearer the access token as "Bearer ..." header value.
     */
    public abstract Call<T> request(String bearer);

    public Response<T> execute() throws RequestException {
        try {
            return run();
        } catch (IOException e) {
            throw new RequestException(e);
        }
    }

    @Override
    Response<T> send(String accessToken) throws IOException {
        return request(accessToken).execute();
    }

    @Override
    int statusCode(Response<T> response) {
        return response.code();
    }

    @Override
    void discard(Response<T> response) {
        // For a non-2xx answer such as 401, Retrofit keeps the raw body in errorBody, so closing
        // it frees the connection.
        Io.closeQuietly(response.errorBody());
    }
}
