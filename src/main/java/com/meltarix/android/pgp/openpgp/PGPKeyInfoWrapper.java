/*
 * Holds a fixed snapshot of a PGP key's metadata, built either from a database cursor row or from
 * a keyring's master key and its first user id. After construction, every getter returns its
 * stored field, except isExpired, which compares the expiry with the current time.
 */
package com.meltarix.android.pgp.openpgp;

import android.database.Cursor;

import androidx.core.util.Pair;

import com.meltarix.android.pgp.utils.PgpFormattingUtil;

/**
 * Wrap information from PGP key.
 * It contains simplified information about key, so that all access could be done via interface
 */
public class PGPKeyInfoWrapper implements PGPMetaKeyWrapper {
    private final long expiresAt;
    private final long createdAt;
    private final boolean revoked;
    private final boolean isSigningKey;
    private final boolean isEncryptionKey;
    private final String fingerprint;
    private final long keyId;
    private final int algorithm;
    private final String type;
    private final String name;
    private final String email;

    /**
     * Constructor, will create instance from key data. Expects appropriate cursor columns.
     *
     * @param cursor cursor on key data.
     */
    public PGPKeyInfoWrapper(Cursor cursor) {
        // Each column is looked up by name, so the cursor's projection must include these columns;
        // their order does not matter.
        this.expiresAt = cursor.getLong(cursor.getColumnIndex("expires_at"));
        this.createdAt = cursor.getLong(cursor.getColumnIndex("created_at"));
        // Flags are stored as integers and only exactly 1 counts as true, so 0 or any other value,
        // such as 2, gives false.
        this.revoked = cursor.getInt(cursor.getColumnIndex("revoked")) == 1;
        this.isSigningKey = cursor.getInt(cursor.getColumnIndex("is_signing")) == 1;
        this.isEncryptionKey = cursor.getInt(cursor.getColumnIndex("is_encrypt")) == 1;
        this.fingerprint = cursor.getString(cursor.getColumnIndex("fingerprint"));
        this.keyId = cursor.getLong(cursor.getColumnIndex("key_id"));
        this.algorithm = cursor.getInt(cursor.getColumnIndex("algorithm"));

        String type = cursor.getString(cursor.getColumnIndex("type"));
        if (type != null) {
            // Reduces the stored type to two values: any string containing "private", e.g.
            // "private_key", becomes "private", and anything else, e.g. "secret", becomes
            // "public".
            this.type = !type.contains("private")
                    ? "public" : "private";
        } else {
            this.type = null;
        }

        // getColumnIndex returns -1 for an absent column, so the user fields are read only when
        // the query included user_name, and user_email is then expected as well.
        if (cursor.getColumnIndex("user_name") > -1) {
            this.name = cursor.getString(cursor.getColumnIndex("user_name"));
            this.email = cursor.getString(cursor.getColumnIndex("user_email"));
        } else {
            this.name = null;
            this.email = null;
        }

    }

    /**
     * Constructor, will create instance from native wrapper.
     *
     * @param keyRing native keyring wrapper.
     */
    public PGPKeyInfoWrapper(PGPKeyRingWrapper keyRing) {
        PGPKeyWrapper master = keyRing.getMasterKey();
        this.expiresAt = master.getExpiresAt();
        this.createdAt = master.getCreationDate();
        this.revoked = master.isRevoked();
        this.isSigningKey = master.isSigningKey();
        this.isEncryptionKey = master.isEncryptionKey();
        this.fingerprint = master.getFingerprintEncoded();
        this.keyId = master.getKeyId();
        this.algorithm = master.getAlgorithm();
        // Unlike in the cursor constructor, the keyring's type is taken as is, without reducing it
        // to "public" or "private".
        this.type = keyRing.getType();

        if (!keyRing.getUserIds().isEmpty()) {
            // Only the first user id is used; parseUserId splits it into the name (first) and the
            // email (second).
            Pair<String, String> parsedFirstUserId = PgpFormattingUtil.parseUserId(keyRing.getUserIds().get(0));
            name = parsedFirstUserId.first;
            email = parsedFirstUserId.second;
        } else {
            name = null;
            email = null;
        }
    }

    @Override
    public long getKeyId() {
        return keyId;
    }

    @Override
    public String getFingerprintEncoded() {
        return fingerprint;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public boolean isRevoked() {
        return revoked;
    }

    @Override
    public long getCreationDate() {
        return createdAt;
    }

    @Override
    public boolean isSigningKey() {
        return isSigningKey;
    }

    @Override
    public long getExpiresAt() {
        return expiresAt;
    }

    @Override
    public boolean isExpired() {
        // An expiry of 0 means the key never expires; otherwise the value is compared with the
        // clock in milliseconds, so an expiresAt of 1000 gives true while 0 gives false.
        return getExpiresAt() != 0 && getExpiresAt() < System.currentTimeMillis();
    }

    @Override
    public boolean isEncryptionKey() {
        return isEncryptionKey;
    }

    @Override
    public int getAlgorithm() {
        return algorithm;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
