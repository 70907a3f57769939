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
    private final PGPEncryptedData encryptedData;

    private DecryptStreamResult(InputStream result, PGPEncryptedData encryptedData, int resultCode, int signatureStatus) {
        super(resultCode, 0);
        this.result = result;
        this.encryptedData = encryptedData;
        setSignatureStatus(signatureStatus);
    }

    public static DecryptStreamResult createFailedResult() {
        return createFailedResult(2);
    }

    public static DecryptStreamResult createFailedResult(int resultCode) {
        return new DecryptStreamResult(null, null, resultCode, 0);
    }

    public static DecryptStreamResult createSuccessfulResult(InputStream result, PGPEncryptedData encryptedData, int signatureStatus) {
        return new DecryptStreamResult(result, encryptedData, 1, signatureStatus);
    }

    public InputStream getResult() {
        return result;
    }

    /**
     * The modification detection check of the encrypted data; false without data or on any error.
     */
    public boolean verifyIntegrity() {
        if (encryptedData == null) {
            return false;
        }
        try {
            return encryptedData.verify();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void close() throws IOException {
        if (result != null) {
            result.close();
        }
    }
}
