/*
 * Declares a Retrofit service with three calls against a transfer endpoint whose path is supplied
 * whole at call time. The calls finish an upload with a JSON body, delete an upload, and
 * materialize uploaded chunks with a PATCH. Each call sends the API key in an X-UI-API-KEY header.
 * Path and query values are passed with encoded = true, so Retrofit sends them as given and does
 * not encode them again.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface CGateRestInterface {
    @Headers({"Accept: application/json", "Accept-Encoding: gzip, deflate", "Content-Type: application/json; charset=utf-8"})
    @POST("{url}")
    Call<ResponseBody> finishUpload(
            @Header("X-UI-API-KEY") String key,
            @Path(value = "url", encoded = true) String uri,
            @QueryMap(encoded = true) Map<String, String> queryParameters,
            @Body FinishRequest finishRequest);

    @Headers({"Accept: */*", "Accept-Encoding: gzip, deflate"})
    @DELETE("{url}")
    Call<ResponseBody> deleteUpload(
            @Header("X-UI-API-KEY") String key,
            @Path(value = "url", encoded = true) String uri,
            @QueryMap(encoded = true) Map<String, String> queryParameters);

    /**
     * Unlike the other two calls, this response is converted into a MaterializeResponse instead of
     * being returned as a raw body.
     */
    @Headers({"Accept: application/json", "Content-Type: application/json"})
    @PATCH("{url}")
    Call<MaterializeResponse> materializeUploadedChunks(
            @Header("X-UI-API-KEY") String key,
            @Path(value = "url", encoded = true) String uri,
            @QueryMap(encoded = true) Map<String, String> queryParameters,
            @Body MaterializeRequest materializeRequest);
}
