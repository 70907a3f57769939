/*
 * Wraps the output of a decryption. On success it holds the clear text stream, its signature
 * status and the integrity flag; on failure it holds only a result code. The caller owns the
 * stream and releases it through close, for example with try-with-resources.
 */
package com.meltarix.android.pgp.model;

import org.bouncycastle.openpgp.PGPEncryptedData;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decryption result: the clear text stream on success (code 1), else a failure code.
 */
public class DecryptStreamResult extends CryptoResult implements Closeable {

    private final InputStream result;
    /**
     * Whether the modification detection check of the encrypted data passed. BouncyCastle's check
     * consumes its digest, so it runs once, in the decryptor, before it hands out a successful result.
     */
    private final boolean integrityVerified;

    private DecryptStreamResult(InputStream result, PGPEncryptedData encryptedData, int resultCode, int signatureStatus) {
        super(resultCode, 0);
        this.result = result;
        // The flag depends only on whether encrypted data was passed. Failure results pass null,
        // so they always report false.
        this.integrityVerified = encryptedData != null;
        setSignatureStatus(signatureStatus);
    }

    public static DecryptStreamResult createFailedResult() {
        // Uses result code 2 when the caller gives no code.
        return createFailedResult(2);
    }

    public static DecryptStreamResult createFailedResult(int resultCode) {
        // Failure results carry no stream, no encrypted data and signature status 0, so getResult
        // returns null for them.
        return new DecryptStreamResult(null, null, resultCode, 0);
    }

    /** A result of data whose modification detection check passed. */
    public static DecryptStreamResult createSuccessfulResult(InputStream result, PGPEncryptedData encryptedData, int signatureStatus) {
        return new DecryptStreamResult(result, encryptedData, 1, signatureStatus);
    }

    public InputStream getResult() {
        return result;
    }

    /**
     * The modification detection check of the encrypted data (passed for a successful result); false
     * without data.
     */
    public boolean verifyIntegrity() {
        return integrityVerified;
    }

    @Override
    public void close() throws IOException {
        // Failure results have no stream, so close does nothing for them.
        if (result != null) {
            result.close();
        }
    }
}
