/*
 * Retrofit POST without a body to a full URI given by the caller, which replaces the base URL; the
 * raw ResponseBody comes back for the caller to close.
 */
package com.meltarix.portal.android.onlinestorage.account.quota;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Asks the account service to raise the cloud quota of a newly set up account.
 */
public interface IncreaseQuotaRestInterface {

    @POST
    Call<ResponseBody> increaseQuota(@Url String increaseQuotaUri, @Header("Authorization") String authToken);
}
