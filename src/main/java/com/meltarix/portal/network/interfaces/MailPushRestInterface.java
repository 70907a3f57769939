/*
 * Adds and removes new-mail push subscriptions at the same Subscription path. POST creates one
 * from a RegisterPushBody, and DELETE removes the one named by the instanceId query parameter.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.network.requests.RegisterPushBody;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit interface to register and unregister a device for new-mail push.
 */
public interface MailPushRestInterface {

    /**
     * The answer is returned as a raw body, so no response model is parsed.
     */
    @Headers({
            "Accept: application/json",
            "Accept-Charset: utf-8"
    })
    @POST("Subscription")
    Call<ResponseBody> registerPush(@Header("Authorization") String token,
                                    @Body RegisterPushBody body);

    /**
     * The DELETE has no body, so the subscription is chosen by the query parameter alone; Retrofit
     * leaves a null instanceId out of the URL.
     */
    @Headers({
            "Accept: application/json",
            "Accept-Charset: utf-8"
    })
    @DELETE("Subscription")
    Call<ResponseBody> unregisterPush(@Header("Authorization") String token,
                                      @Query("instanceId") String instanceId);
}
