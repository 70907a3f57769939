/*
 * Declares the two reads of the tracking consent service: the user's current consents, and the
 * layer that must be shown next. Both use the caller's full Authorization header value and resolve
 * against the same base URL.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.network.responses.NextForcedLayerResponse;
import com.meltarix.portal.network.responses.TracoResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

/**
 * Retrofit interface of the tracking consent (TraCo) service.
 */
public interface TracoInterface {

    /**
     * Maps the Consents answer to TracoResponse.
     */
    @Headers({
            "Accept: application/json",
            "Accept-Charset: utf-8"
    })
    @GET("Consents")
    Call<TracoResponse> getTracoStatus(@Header("Authorization") String token);

    /**
     * The answer's layerType may be null, which the response model allows.
     */
    @Headers({
            "Accept: application/json",
            "Accept-Charset: utf-8"
    })
    @GET("NextForcedLayer")
    Call<NextForcedLayerResponse> getNextForcedLayer(@Header("Authorization") String token);
}
