/*
 * Retrofit definition of the directory lookup. The email travels as a query parameter, and a
 * non-null eTag makes the request conditional, so an unchanged key can come back as not modified;
 * Retrofit omits a header whose value is null.
 */
package com.meltarix.android.pgp.trinity.rest;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * The public key directory: the armored public key published for an email address.
 */
public interface TrinityPGPDirectoryRestService {

    @GET("publickeys")
    Call<ResponseBody> getPublicKeyByEmail(@Header("Authorization") String token,
                                           @Query("email") String email,
                                           @Header("If-None-Match") String eTag);
}
