/*
 * Holds the codes a crypto operation reports and is the base of the decryption and key recovery
 * results. Only the result code and the signature status can change after construction.
 */
package com.meltarix.android.pgp.model;

/**
 * Outcome of a crypto run: a result code (1 = success), an error code and, for decryption, the
 * signature status (0 = unsigned, 1 = verified, 2 = bad signature, 3 = no public key, ...).
 */
public class CryptoResult {

    private int resultCode;
    private int errorCode;
    /**
     * The constructor does not set this, so it stays 0 until setSignatureStatus is called.
     */
    private int signatureStatus;

    public CryptoResult(int resultCode, int errorCode) {
        this.resultCode = resultCode;
        this.errorCode = errorCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSignatureStatus() {
        return signatureStatus;
    }

    public void setSignatureStatus(int signatureStatus) {
        this.signatureStatus = signatureStatus;
    }
}
