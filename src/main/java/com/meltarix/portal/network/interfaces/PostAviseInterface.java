/*
 * Declares one GET that reads the user's letter notice state, mapped to
 * PostAviseUserStateResponse, using the caller's full Authorization header value.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.network.responses.PostAviseUserStateResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

/**
 * Retrofit interface of the letter notice (post avise) service.
 */
public interface PostAviseInterface {

    /**
     * The path resolves against the Retrofit base URL.
     */
    @Headers({
            "Accept: application/json",
            "Accept-Charset: utf-8"
    })
    @GET("UserState")
    Call<PostAviseUserStateResponse> getPostAviseStatus(@Header("Authorization") String token);
}
