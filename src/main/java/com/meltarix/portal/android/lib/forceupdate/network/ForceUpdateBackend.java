/*
 * Retrofit service whose only call fetches the configuration as a raw body, leaving the JSON
 * parsing to the caller.
 */
package com.meltarix.portal.android.lib.forceupdate.network;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Loads the force update configuration, a JSON object with the keys "minVersionCode" (versions
 * below must update), "recommendedVersionCode" (versions below are asked to update) and
 * optionally "updateUrl" (the page to update from).
 */
public interface ForceUpdateBackend {

    @GET
    Call<ResponseBody> getForceUpdateConfig(@Url String url);
}
