/*
 * Declares the Retrofit calls of the mail account info service. Each call takes the caller's full
 * Authorization header value, and the paths resolve against the base URL of the building Retrofit
 * instance. Identities are read all at once and changed one at a time by uid.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.core.restmail.SpamSetting;
import com.meltarix.portal.network.requests.ChangeServerSideIdentitiesBody;
import com.meltarix.portal.network.responses.QuotaResponse;
import com.meltarix.portal.network.responses.ServerSideIdentitiesResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Retrofit interface of the mail account info service: identities, quota and spam setting.
 */
public interface MailAccountInfoRetrofitRestInterface {

    /**
     * Reads every address of the account in one call, wrapped in ServerSideIdentitiesResponse.
     */
    @Headers({
            "Accept: application/json",
            "Accept-Charset: utf-8"
    })
    @GET("Addresses")
    Call<ServerSideIdentitiesResponse> getServerSideIdentities(@Header("Authorization") String token);

    /**
     * The uid fills the {uid} segment and Retrofit URL-encodes it. The body is written as JSON by
     * the instance's converter, and the answer comes back as a raw body, not parsed into a model.
     */
    @Headers({
            "Accept: application/json",
            "Accept-Charset: utf-8",
            "Content-Type: application/json"
    })
    @POST("Addresses/{uid}")
    Call<ResponseBody> updateServerSideIdentities(@Header("Authorization") String token,
                                                  @Path(value = "uid") String uid,
                                                  @Body ChangeServerSideIdentitiesBody body);

    /**
     * Reads the account's storage quota, mapped to QuotaResponse.
     */
    @Headers({
            "Accept: application/json",
            "Accept-Charset: utf-8"
    })
    @GET("Quota")
    Call<QuotaResponse> requestQuota(@Header("Authorization") String token);

    /**
     * Maps the answer straight to the core SpamSetting model; there is no separate response class.
     */
    @Headers({
            "Accept: application/json",
            "Accept-Charset: utf-8"
    })
    @GET("SpamSetting")
    Call<SpamSetting> requestSpamSetting(@Header("Authorization") String token);
}
