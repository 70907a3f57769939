/*
 * Answers PGPMetaKeyWrapper's questions for one live BouncyCastle key, the counterpart of a stored
 * key row. The capability checks read the key flags of the first signature that has any. When none
 * exist, they fall back to the algorithm or to BouncyCastle's own encryption check.
 */
package com.meltarix.android.pgp.openpgp;

import org.bouncycastle.bcpg.PublicKeyAlgorithmTags;
import org.bouncycastle.bcpg.sig.KeyFlags;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureSubpacketVector;
import org.bouncycastle.util.encoders.Hex;

import java.util.Iterator;
import java.util.Locale;

/**
 * One key of a key ring: its public part and whether the ring holding it is secret.
 */
public class PGPKeyWrapper implements PGPMetaKeyWrapper {

    private final PGPPublicKey publicKey;
    private final boolean secret;

    public PGPKeyWrapper(PGPPublicKey publicKey, boolean secret) {
        this.publicKey = publicKey;
        this.secret = secret;
    }

    public PGPPublicKey getPublicKey() {
        return publicKey;
    }

    public boolean isMasterKey() {
        return publicKey.isMasterKey();
    }

    @Override
    public long getKeyId() {
        return publicKey.getKeyID();
    }

    @Override
    public String getFingerprintEncoded() {
        // Produces upper-case hex without separators, the form PgpFormattingUtil.formatFingerprint
        // groups for display.
        return Hex.toHexString(publicKey.getFingerprint()).toUpperCase(Locale.US);
    }

    @Override
    public String getType() {
        return secret ? "private" : "public";
    }

    @Override
    public boolean isRevoked() {
        return publicKey.hasRevocation();
    }

    @Override
    public long getCreationDate() {
        return publicKey.getCreationTime().getTime();
    }

    /**
     * Key flags of the key's self or binding signatures decide; a key without flags can sign when
     * it is a master key of a signing algorithm.
     */
    @Override
    public boolean isSigningKey() {
        Integer flags = getKeyFlags();
        if (flags != null) {
            return (flags & KeyFlags.SIGN_DATA) != 0;
        }
        int algorithm = publicKey.getAlgorithm();
        // Without flags, a subkey never counts as signing. A master key counts unless its
        // algorithm is one of the three encrypt-only ones, so an RSA_GENERAL master key gives
        // true.
        return publicKey.isMasterKey() && algorithm != PublicKeyAlgorithmTags.RSA_ENCRYPT
                && algorithm != PublicKeyAlgorithmTags.ELGAMAL_ENCRYPT && algorithm != PublicKeyAlgorithmTags.ECDH;
    }

    @Override
    public long getExpiresAt() {
        long validSeconds = publicKey.getValidSeconds();
        // Valid seconds of 0 mean no expiry, which gives 0. Otherwise the span is converted to
        // milliseconds and added: 86400 seconds add 86,400,000 ms to the creation time.
        return validSeconds > 0 ? getCreationDate() + validSeconds * 1000L : 0;
    }

    @Override
    public boolean isExpired() {
        // A key without an expiry never counts as expired.
        return getExpiresAt() != 0 && getExpiresAt() < System.currentTimeMillis();
    }

    @Override
    public boolean isEncryptionKey() {
        Integer flags = getKeyFlags();
        if (flags != null) {
            // Either encryption flag is enough, so a key flagged only for storage encryption
            // counts.
            return (flags & (KeyFlags.ENCRYPT_COMMS | KeyFlags.ENCRYPT_STORAGE)) != 0;
        }
        return publicKey.isEncryptionKey();
    }

    @Override
    public int getAlgorithm() {
        return publicKey.getAlgorithm();
    }

    private Integer getKeyFlags() {
        Iterator<?> signatures = publicKey.getSignatures();
        while (signatures.hasNext()) {
            PGPSignature signature = (PGPSignature) signatures.next();
            PGPSignatureSubpacketVector hashed = signature.getHashedSubPackets();
            // The first signature with a non-zero flags subpacket wins, in the order BouncyCastle
            // returns the signatures. Flags in unhashed subpackets are ignored.
            if (hashed != null && hashed.getKeyFlags() != 0) {
                return hashed.getKeyFlags();
            }
        }
        return null;
    }
}
