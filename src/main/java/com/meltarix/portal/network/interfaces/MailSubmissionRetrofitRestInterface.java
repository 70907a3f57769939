/*
 * Sends one mail by posting a RestMailMessage to the mail service, with the caller's full
 * Authorization header value.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.core.restmail.RestMailMessage;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit interface for submitting (sending) mails; shares the mail service's base URI.
 */
public interface MailSubmissionRetrofitRestInterface {

    /**
     * The absoluteURI=false flag is part of the fixed path, so every send carries it. The answer
     * is returned unparsed as a raw body.
     */
    @Headers({
            "Accept: application/json",
            "Accept-Charset: utf-8"
    })
    @POST("MailSubmission?absoluteURI=false")
    Call<ResponseBody> sendMessage(@Header("Authorization") String token,
                                   @Body RestMailMessage mailMessage);
}
