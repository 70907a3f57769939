/*
 * Recovers the account's private key from the key safe. downloadAndRecoverKey fetches the safe and
 * spools it to a cache file. It hands the file to CryptoManager with the recovery code, imports
 * the resulting ring through KeyManager, and then rereads the service settings to set the sync
 * flag.
 */
package com.meltarix.android.pgp.trinity;

import android.content.Context;

import com.meltarix.android.pgp.controller.crypto.CryptoManager;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.model.CryptoResult;
import com.meltarix.android.pgp.model.PrivateKeyRecoveryResult;
import com.meltarix.android.pgp.trinity.rest.PgpServiceCommunicator;
import com.meltarix.android.pgp.trinity.rest.data.PGPSettings;
import com.meltarix.portal.android.lib.RequestException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Talks to the PGP service: reads its settings and recovers the private key from the key safe
 * with the recovery code the user enters.
 */
public class TrinityPGPServiceController {

    private final Context context;
    private final PgpServiceCommunicator communicator;

    public TrinityPGPServiceController(Context context, PgpServiceCommunicator communicator) {
        this.context = context;
        this.communicator = communicator;
    }

    /**
     * The service settings, or null when the service answers with an error.
     */
    public PGPSettings checkIfPGPSynEnabled() throws RequestException {
        Response<PGPSettings> response = communicator.getPGPSettings();
        // A successful response can still carry a null body, and that null is returned as is.
        return response.isSuccessful() ? response.body() : null;
    }

    /**
     * Downloads the key safe, opens it with the recovery code and imports the key ring as the
     * account's own. Result code 1 on success; 4 when the code does not open the safe.
     */
    public PrivateKeyRecoveryResult downloadAndRecoverKey(String recoveryCode, KeyManager keyManager)
            throws RequestException, IOException, PrettyGoodException {
        Response<ResponseBody> response = communicator.getPrivateKeySafe();
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            // A failed download is reported as result code 2 with no ring, not as an exception.
            return new PrivateKeyRecoveryResult(null, 2);
        }

        // CryptoManager decrypts from a File, so the safe is first written to a temporary file in
        // the cache directory.
        File safeFile = File.createTempFile("keysafe", ".asc", context.getCacheDir());
        try {
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(safeFile)) {
                byte[] buffer = new byte[8192];
                int read;
                // Copies in 8 KiB chunks until the stream is exhausted.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
            CryptoResult cryptoResult = new CryptoManager().decryptEncryptedPrivateKeyFromSetup(safeFile, recoveryCode);
            if (!(cryptoResult instanceof PrivateKeyRecoveryResult)) {
                // Any other result type is reduced to its result code, so callers always receive a
                // PrivateKeyRecoveryResult.
                return new PrivateKeyRecoveryResult(null, cryptoResult.getResultCode());
            }
            PrivateKeyRecoveryResult result = (PrivateKeyRecoveryResult) cryptoResult;
            // Only a success that carries a ring is imported; every other result is returned
            // unchanged.
            if (result.getResultCode() == 1 && result.getSecretKeyRing() != null) {
                keyManager.importMyOwnKeyRing(context, result.getSecretKeyRing());
                // The sync flag is false when the settings request fails or when the service has
                // sync off.
                PGPSettings settings = checkIfPGPSynEnabled();
                result.setPgpKeySyncEnabled(settings != null && settings.isKeyringSyncActive());
            }
            return result;
        } finally {
            // Runs on every path, including when decryption, import or the settings request
            // throws, so an exception does not skip the deletion.
            safeFile.delete();
        }
    }
}
