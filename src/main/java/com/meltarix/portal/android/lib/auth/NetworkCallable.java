package com.meltarix.portal.android.lib.auth;

import retrofit2.Call;

/**
 * A request that needs an access token; the request flow hands in the token when it runs it.
 */
public abstract class NetworkCallable<T> {

    /**
     * @param accessToken the bearer token ("Bearer ...") for the request's scope.
     */
    public abstract Call<T> doRequest(String accessToken);
}
