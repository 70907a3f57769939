/*
 * Retrofit declaration of one GET whose whole relative URL is the caller's contextPath; encoded =
 * true sends its slashes and escapes as given, and the access token goes out as the Authorization
 * header.
 */
package com.meltarix.portal.android.lib.requestflow;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

/**
 * Fetches the mobile context (the user's service endpoints and scopes) below the context endpoint.
 */
interface MobileContextInterface {

    @GET("{contextPath}")
    Call<ResponseBody> requestMobileContext(@Path(value = "contextPath", encoded = true) String contextPath,
                                            @Header("Authorization") String accessToken);
}
