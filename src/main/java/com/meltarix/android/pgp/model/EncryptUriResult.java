package com.meltarix.android.pgp.model;

import android.net.Uri;

/**
 * Encrypt mail message result wrapper.
 */
public class EncryptUriResult extends CryptoResult {

    /**
     * Stays null until set by a constructor or setResult.
     */
    private Uri encryptedFileUri = null;

    /**
     * Constructor.
     *
     * @param encryptedFileUri encrypted file uri
     * @param status           crypto status of this application
     */
    public EncryptUriResult(Uri encryptedFileUri, int status) {
        // Error code 0 is used when no error code is given.
        this(encryptedFileUri, status, 0);
    }

    /**
     * Constructor.
     *
     * @param encryptedFileUri encrypted file uri
     * @param status           crypto status of this application
     * @param errorCode        specify the error code
     */
    public EncryptUriResult(Uri encryptedFileUri, int status, int errorCode) {
        super(status, errorCode);
        this.encryptedFileUri = encryptedFileUri;
    }

    /**
     * @return encrypted file uri
     */
    public Uri getResult() {
        return encryptedFileUri;
    }

    /**
     * @param encryptedFileUri encrypted file uri
     */
    public void setResult(Uri encryptedFileUri) {
        this.encryptedFileUri = encryptedFileUri;
    }
}
