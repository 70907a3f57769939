/*
 * Wraps a BouncyCastle key ring so callers handle public and secret rings alike. Keys are handed
 * out as PGPKeyWrapper objects that carry the ring's secret flag, and a new set is built on each
 * call. mergeWith combines a stored ring with a newly imported copy.
 */
package com.meltarix.android.pgp.openpgp;

import org.bouncycastle.openpgp.PGPKeyRing;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPPublicKeyRing;
import org.bouncycastle.openpgp.PGPSecretKeyRing;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A public or secret key ring with its keys (master first) and user ids.
 */
public class PGPKeyRingWrapper {

    private final PGPKeyRing keyRing;

    private PGPKeyRingWrapper(PGPKeyRing keyRing) {
        this.keyRing = keyRing;
    }

    public static PGPKeyRingWrapper wrap(PGPSecretKeyRing ring) {
        return new PGPKeyRingWrapper(ring);
    }

    public static PGPKeyRingWrapper wrap(PGPPublicKeyRing ring) {
        return new PGPKeyRingWrapper(ring);
    }

    public PGPKeyRing getKeyRing() {
        return keyRing;
    }

    public boolean isSecret() {
        return keyRing instanceof PGPSecretKeyRing;
    }

    public String getType() {
        return isSecret() ? "private" : "public";
    }

    public PGPKeyWrapper getMasterKey() {
        // Uses the ring's first public key, which getUserIds also reads; for a secret ring this is
        // the public half of the master key.
        return new PGPKeyWrapper(keyRing.getPublicKey(), isSecret());
    }

    /**
     * All keys of the ring, the master key first.
     */
    public List<PGPKeyWrapper> getKeys() {
        List<PGPKeyWrapper> keys = new ArrayList<>();
        Iterator<PGPPublicKey> it = keyRing.getPublicKeys();
        while (it.hasNext()) {
            keys.add(new PGPKeyWrapper(it.next(), isSecret()));
        }
        return keys;
    }

    public PGPKeyWrapper getKeyWrapperById(long keyId) {
        // Returns null when no key of the ring has that id, instead of throwing.
        PGPPublicKey key = keyRing.getPublicKey(keyId);
        return key != null ? new PGPKeyWrapper(key, isSecret()) : null;
    }

    public List<String> getUserIds() {
        List<String> userIds = new ArrayList<>();
        // Lists only the master key's user ids; the list is empty when the master key has none.
        Iterator<String> it = keyRing.getPublicKey().getUserIDs();
        while (it.hasNext()) {
            userIds.add(it.next());
        }
        return userIds;
    }

    public void encode(OutputStream outputStream) throws IOException {
        keyRing.encode(outputStream);
    }

    /**
     * Joins this stored ring with a newer copy of the same ring. A secret ring wins over a public
     * one; two public rings keep the new ring plus the keys only the old one has.
     */
    public PGPKeyRingWrapper mergeWith(PGPKeyRingWrapper newRing) {
        // A secret ring is kept whichever side it is on; when both rings are secret, the new one
        // wins.
        if (newRing.isSecret()) {
            return newRing;
        }
        if (isSecret()) {
            return this;
        }
        // insertPublicKey returns a new ring, so neither input ring is changed. Keys present in
        // both rings come from the new ring: old keys A and B merged with new keys B and C give B
        // and C from the new ring plus A.
        PGPPublicKeyRing merged = (PGPPublicKeyRing) newRing.keyRing;
        Iterator<PGPPublicKey> it = keyRing.getPublicKeys();
        while (it.hasNext()) {
            PGPPublicKey oldKey = it.next();
            if (merged.getPublicKey(oldKey.getKeyID()) == null) {
                merged = PGPPublicKeyRing.insertPublicKey(merged, oldKey);
            }
        }
        return new PGPKeyRingWrapper(merged);
    }
}
