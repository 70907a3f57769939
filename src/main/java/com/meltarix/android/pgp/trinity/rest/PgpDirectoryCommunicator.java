/*
 * TrinityPGPPublicDirectoryServiceController calls this with a null eTag and reads the ETag header
 * of the response.
 */
package com.meltarix.android.pgp.trinity.rest;

import com.meltarix.portal.android.lib.RequestException;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The host's authenticated access to {@link TrinityPGPDirectoryRestService}.
 */
public interface PgpDirectoryCommunicator {

    Response<ResponseBody> getPublicKeyByEmail(String email, String eTag) throws RequestException;
}
