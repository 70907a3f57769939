/*
 * Retrofit call that GETs identities, relative to the service's base URL, with the caller's
 * Authorization header, and parses the JSON answer into ServerSideIdentitiesResponse.
 */
package com.meltarix.portal.android.onlinestorage.account.info;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

/**
 * The account info service of the mail account behind a cloud account.
 */
public interface MailAccountInfoRestInterface {

    @Headers("Accept: application/json")
    @GET("identities")
    Call<ServerSideIdentitiesResponse> getServerSideIdentities(@Header("Authorization") String authToken);
}
