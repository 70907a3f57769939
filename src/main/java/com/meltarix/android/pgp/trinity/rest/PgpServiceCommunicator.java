/*
 * Mirrors TrinityPGPRestService without the token parameter and returns executed responses, so
 * callers inspect the status code themselves.
 */
package com.meltarix.android.pgp.trinity.rest;

import com.meltarix.android.pgp.trinity.rest.data.PGPSettings;
import com.meltarix.portal.android.lib.RequestException;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * The host's authenticated access to {@link TrinityPGPRestService}.
 */
public interface PgpServiceCommunicator {

    Response<PGPSettings> getPGPSettings() throws RequestException;

    Response<ResponseBody> getPrivateKeySafe() throws RequestException;

    Response<ResponseBody> getEncryptedChangelog(String eTag) throws RequestException;

    /**
     * The eTag goes into If-Match, so the write applies only while the server's changelog still
     * has that version.
     */
    Response<ResponseBody> putEncryptedChangelog(String eTag, RequestBody typedFile) throws RequestException;

    Response<ResponseBody> deleteEncryptedChangelog() throws RequestException;
}
