/*
 * Lets display code such as KeyView treat a parsed key and a stored row alike, so each key source
 * only has to implement these getters.
 */
package com.meltarix.android.pgp.openpgp;

/**
 * The key properties shared by a live key ({@link PGPKeyWrapper}) and a stored key row
 * ({@link PGPKeyInfoWrapper}). Times are in milliseconds; an expiry of 0 means never.
 */
public interface PGPMetaKeyWrapper {

    long getKeyId();

    String getFingerprintEncoded();

    /**
     * "public" or "private".
     */
    String getType();

    boolean isRevoked();

    long getCreationDate();

    boolean isSigningKey();

    long getExpiresAt();

    boolean isExpired();

    boolean isEncryptionKey();

    int getAlgorithm();
}
