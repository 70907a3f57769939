/*
 * Fetches the public key published for one address and records the response's ETag for that
 * account and address through PGPProviderClient. Failures become exceptions, so a caller gets
 * either the key stream or a FileNotFoundException or IOException.
 */
package com.meltarix.android.pgp.trinity;

import android.content.Context;

import androidx.core.util.Pair;

import com.meltarix.android.pgp.db.PGPProviderClient;
import com.meltarix.android.pgp.trinity.rest.PgpDirectoryCommunicator;
import com.meltarix.portal.android.lib.RequestException;

import java.io.FileNotFoundException;
import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Looks up the public key of an email address in the public key directory.
 */
public class TrinityPGPPublicDirectoryServiceController {

    private final Context context;
    private final PgpDirectoryCommunicator communicator;

    public TrinityPGPPublicDirectoryServiceController(Context context, PgpDirectoryCommunicator communicator) {
        this.context = context;
        this.communicator = communicator;
    }

    /**
     * The response's ETag and the armored key stream. The ETag is stored for the address; an
     * address without a published key throws FileNotFoundException.
     */
    public Pair<String, java.io.InputStream> getPublicKeyFromPublicDirectoryByEmail(String email, long accountId)
            throws RequestException, IOException {
        // Passes no ETag, so the request is unconditional.
        Response<ResponseBody> response = communicator.getPublicKeyByEmail(email, null);
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            if (response.code() == 404) {
                throw new FileNotFoundException("No public key found for " + email);
            }
            throw new IOException("Public key lookup failed: " + response.code());
        }
        String eTag = response.headers().get("ETag");
        // The ETag is saved before the body is read, and it is null when the response lacks the
        // header.
        PGPProviderClient.saveKeyETag(context, accountId, email, null, eTag);
        // The returned stream keeps the response body open, so the caller must close it.
        return new Pair<>(eTag, body.byteStream());
    }
}
