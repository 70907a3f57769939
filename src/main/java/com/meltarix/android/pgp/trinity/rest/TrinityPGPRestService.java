/*
 * Retrofit definition of the PGP service calls; each call takes the Authorization header value as
 * its first argument.
 */
package com.meltarix.android.pgp.trinity.rest;

import com.meltarix.android.pgp.trinity.rest.data.PGPSettings;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PUT;

/**
 * The PGP service of the mail account: its settings, the private key safe and the encrypted key
 * ring changelog used by the key sync.
 */
public interface TrinityPGPRestService {

    @GET("settings")
    Call<PGPSettings> getPGPSettings(@Header("Authorization") String token);

    @GET("privatekeysafe")
    Call<ResponseBody> getPrivateKeySafe(@Header("Authorization") String token);

    /**
     * If-None-Match lets the server answer not modified when the changelog still matches the given
     * ETag.
     */
    @GET("keyring/changelog")
    Call<ResponseBody> getEncryptedChangelog(@Header("Authorization") String token,
                                             @Header("If-None-Match") String eTag);

    /**
     * If-Match makes the upload depend on the server copy still having the given ETag, so a
     * concurrent change is not overwritten without notice.
     */
    @PUT("keyring/changelog")
    Call<ResponseBody> putEncryptedChangelog(@Header("Authorization") String token,
                                             @Header("If-Match") String eTag,
                                             @Body RequestBody changelog);

    /**
     * Removes the stored changelog without any version condition.
     */
    @DELETE("keyring/changelog")
    Call<ResponseBody> deleteEncryptedChangelog(@Header("Authorization") String token);
}
