/*
 * Registers and removes this app installation for news push messages. registerForNewsPush sends
 * the registration as a converted PUT body, while deregisterForNewsPush identifies the
 * subscription only through query parameters.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.magazine.push.NewsPushRegistrationBody;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/***
 * interface for retrofit, to register for push messages.
 *
 */

public interface NewsPushRestInterface {

    @PUT("News/Subscription/accountId")
    @Headers({
            "Accept: application/json",
            "Accept-Charset: utf-8"
    })
    Call<ResponseBody> registerForNewsPush(@Header("Authorization") String token,
                                           @Body NewsPushRegistrationBody body);

    /**
     * Retrofit leaves out a query parameter whose value is null, so passing null for either id
     * sends the DELETE without it.
     */
    @DELETE("News/Subscription/accountId")
    @Headers({
            "Accept: application/json",
            "Accept-Charset: utf-8"
    })
    Call<ResponseBody> deregisterForNewsPush(@Header("Authorization") String token,
                                             @Query("pushReceiverURN") String pushReceiverURN,
                                             @Query("appInstallId") String appInstallId);
}
