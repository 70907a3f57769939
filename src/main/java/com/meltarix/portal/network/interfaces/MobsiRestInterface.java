/*
 * Declares one GET that reads the account's user data and maps the JSON to UserDataResponse.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.network.responses.UserDataResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

/**
 * Retrofit interface of the user data (demographics) service.
 */
public interface MobsiRestInterface {

    /**
     * token is the full Authorization header value, and the path resolves against the Retrofit
     * base URL.
     */
    @Headers({
            "Accept: application/json",
            "Accept-Charset: utf-8"
    })
    @GET("UserData")
    Call<UserDataResponse> getUserData(@Header("Authorization") String token);
}
