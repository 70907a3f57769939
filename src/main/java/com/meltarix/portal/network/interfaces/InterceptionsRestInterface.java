/*
 * Declares the one Retrofit call that lists interceptions. The caller passes the full
 * Authorization header value, and the answer is mapped to a list of InterceptionUrlResponse.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.network.responses.InterceptionUrlResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

/**
 * Retrofit interface of the interception service (pages shown to the user before the mailbox).
 */
public interface InterceptionsRestInterface {

    /**
     * The path is relative, resolved against the base URL of the Retrofit instance that creates
     * this interface.
     */
    @Headers({
            "Accept: application/json",
            "Accept-Charset: utf-8"
    })
    @GET("Interceptions")
    Call<ArrayList<InterceptionUrlResponse>> getInterceptionUrl(@Header("Authorization") String token);
}
