/*
 * Both calls use the same path and differ only in the HTTP method: PUT subscribes and DELETE
 * unsubscribes. Each returns an unexecuted Retrofit Call that the caller must execute or enqueue.
 */
package com.meltarix.portal.magazine.push;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Retrofit interface of the news service: subscribes or unsubscribes this install to breaking news
 * of the given subscription type.
 */
public interface NewsServiceRestInterface {

    /**
     * The token goes into the Authorization header as given, so the caller supplies the full
     * header value.
     */
    @PUT("News/Service/accountId")
    Call<ResponseBody> subscribeForNews(@Header("Authorization") String token,
                                        @Query("appInstallId") String appInstallId,
                                        @Query("subscriptionType") String subscriptionType);

    @DELETE("News/Service/accountId")
    Call<ResponseBody> unsubscribeFromNews(@Header("Authorization") String token,
                                           @Query("appInstallId") String appInstallId,
                                           @Query("subscriptionType") String subscriptionType);
}
