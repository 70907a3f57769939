/*
 * Reads and writes an account's permissions at the same Permissions path. The GET chooses which
 * permission types to return and maps the answer to Permissions. The PUT sends a Permissions
 * object back as JSON. Both calls take the full Authorization header value.
 */
package com.meltarix.portal.network.interfaces;

import com.meltarix.portal.permissions.api.model.Permissions;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Query;

/**
 * Retrofit interface of the permission service.
 */
public interface PermissionsRestInterface {

    /**
     * @param permissions comma separated permission types to read.
     */
    @Headers({
            "Accept: application/json",
            "Accept-Charset: utf-8"
    })
    @GET("Permissions")
    Call<Permissions> getPermissionsForAccount(@Header("Authorization") String token,
                                               @Query("permissionTypes") String permissions);

    /**
     * Sends the same Permissions model that the GET returns, so a read, change and write round
     * trip needs no conversion. The answer body is not parsed.
     */
    @Headers({
            "Accept: application/json",
            "Accept-Charset: utf-8",
            "Content-Type: application/json"
    })
    @PUT("Permissions")
    Call<ResponseBody> setPermissionsForAccount(@Header("Authorization") String token,
                                                @Body Permissions permissions);
}
