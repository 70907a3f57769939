/*
 * Stores and queries key rings, their keys and user ids, the sync changelog and directory ETags in
 * the shared key store database, and hands back key files as open streams. Lookups assemble SQL
 * from the shared column and filter fragments, take the first matching key id and open its ring's
 * file, and close their own cursors. The caller owns the returned stream. Writes to rings, keys
 * and users broadcast on the notification URI, which the loaders' cursors watch in order to
 * reload. Fingerprints are stored and compared upper-cased, and email addresses are compared
 * ignoring case.
 */
package com.meltarix.android.pgp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import androidx.core.util.Pair;
import androidx.loader.content.Loader;

import com.meltarix.android.pgp.openpgp.PGPKeyRingCollectionWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyRingWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyWrapper;
import com.meltarix.android.pgp.utils.PgpFormattingUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import timber.log.Timber;

/**
 * Access to the key store. Key rings are kept as armored files (key_uri); the rows describe their
 * keys and user ids so that keys can be found by key id, fingerprint or email address. A lookup
 * "by fingerprint" also matches the email address of a user id, the way compose asks for keys.
 */
public final class PGPProviderClient {

    /**
     * Shared by getKeyRings and getPrivateKeyInfo. Both _id and key_ring_id carry the ring id, not
     * the key id, so each row stands for one ring. user_name and user_email come from the ring's
     * lowest-id user row, and are null if it has none.
     */
    private static final String RING_COLUMNS = "r._id AS _id, r._id AS key_ring_id, r.type AS type, k.key_id AS key_id, "
            + "k.fingerprint AS fingerprint, k.algorithm AS algorithm, k.created_at AS created_at, k.expires_at AS expires_at, "
            + "k.revoked AS revoked, k.is_signing AS is_signing, k.is_encrypt AS is_encrypt, k.key_uri AS key_uri, r.pwd AS pwd, "
            + "(SELECT u.user_name FROM users u WHERE u.key_ring_id = r._id ORDER BY u._id LIMIT 1) AS user_name, "
            + "(SELECT u.user_email FROM users u WHERE u.key_ring_id = r._id ORDER BY u._id LIMIT 1) AS user_email";

    /**
     * Takes two parameters: the upper-cased string for the fingerprint, then the raw string for
     * the case-insensitive email test. For example, input ab12 is bound as AB12 against
     * fingerprint and as ab12 against user_email.
     */
    private static final String RING_MATCH = "(r.fingerprint = ? OR EXISTS (SELECT 1 FROM users u WHERE u.key_ring_id = r._id "
            + "AND lower(u.user_email) = lower(?)))";

    /**
     * Takes the current time twice. A key passes if it is unrevoked and unexpired (expires_at 0
     * means no expiry), and its ring's master key is neither revoked nor expired. Example at now =
     * 1000: a subkey with expires_at 2000 passes, but not if its master has expires_at 900.
     */
    private static final String VALID_KEY = "k.revoked = 0 AND (k.expires_at = 0 OR k.expires_at > ?) "
            + "AND NOT EXISTS (SELECT 1 FROM keys m WHERE m.key_ring_id = r._id AND m.is_master = 1 "
            + "AND (m.revoked = 1 OR (m.expires_at != 0 AND m.expires_at <= ?)))";

    private PGPProviderClient() {
    }

    private static SQLiteDatabase db(Context context) {
        // Fetched on every call rather than cached; the helper keeps the connection open once
        // created.
        return PGPDatabase.getInstance(context).getWritableDatabase();
    }

    public static Uri getNotificationUri(Context context) {
        // Used both to broadcast writes and to register cursors, so the two uses must build the
        // same string.
        return Uri.parse("content://" + context.getPackageName() + ".pgp/keys");
    }

    private static void notifyChange(Context context) {
        context.getContentResolver().notifyChange(getNotificationUri(context), null);
    }

    private static String now() {
        // Milliseconds as a string bind argument, filling VALID_KEY's two time placeholders.
        return String.valueOf(System.currentTimeMillis());
    }

    private static String fp(String fingerprintOrEmail) {
        // Locale.US keeps the result independent of the device locale. A null argument throws a
        // NullPointerException.
        return fingerprintOrEmail.toUpperCase(Locale.US);
    }

    /**
     * The first key id of the query and the stream of its key ring file, or null.
     */
    private static Pair<Long, InputStream> keyAndStream(Cursor cursor) {
        // Expects the key id in column 0 and the file URI in column 1. Only the first row counts,
        // so each query's ORDER BY decides which key is returned. The cursor is closed in every
        // case, and a missing file gives null even when a row matched.
        try {
            if (cursor.moveToFirst()) {
                InputStream stream = openUri(cursor.getString(1));
                if (stream != null) {
                    return new Pair<>(cursor.getLong(0), stream);
                }
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    private static InputStream openUri(String uri) {
        if (uri == null) {
            return null;
        }
        try {
            // Only the path part of the URI is used, so the file is always read from local
            // storage.
            return new FileInputStream(new File(Uri.parse(uri).getPath()));
        } catch (FileNotFoundException e) {
            Timber.w(e, "key file missing");
            return null;
        }
    }

    public static Pair<Long, InputStream> getValidPublicKeyForEncryption(Context context, long accountId, String fingerprint) {
        // Among valid encryption keys, ORDER BY k.is_master puts subkeys (0) before the master
        // (1), then the newest first. An encryption subkey is therefore preferred over an
        // encryption-capable master key.
        return keyAndStream(db(context).rawQuery("SELECT k.key_id, k.key_uri FROM keys k JOIN key_rings r ON k.key_ring_id = r._id "
                        + "WHERE r.account_id = ? AND k.is_encrypt = 1 AND " + RING_MATCH + " AND " + VALID_KEY
                        + " ORDER BY k.is_master, k.created_at DESC",
                new String[]{String.valueOf(accountId), fp(fingerprint), fingerprint, now(), now()}));
    }

    /**
     * An encryption key of the matching ring whatever its validity, else the ring's master key.
     */
    public static Pair<Long, InputStream> getPublicKey(Context context, long accountId, String fingerprint) {
        // The filter also admits the master key, but is_encrypt DESC sorts encryption keys first.
        // The master is only returned when the ring has no encryption key. Revocation and expiry
        // are not checked.
        return keyAndStream(db(context).rawQuery("SELECT k.key_id, k.key_uri FROM keys k JOIN key_rings r ON k.key_ring_id = r._id "
                        + "WHERE r.account_id = ? AND (k.is_encrypt = 1 OR k.is_master = 1) AND " + RING_MATCH
                        + " ORDER BY k.is_encrypt DESC, k.is_master, k.created_at DESC",
                new String[]{String.valueOf(accountId), fp(fingerprint), fingerprint}));
    }

    public static Pair<Long, InputStream> getPublicKey(Context context, long accountId, long keyId) {
        // Matches any key of any ring type in the account, whatever its validity.
        return keyAndStream(db(context).rawQuery("SELECT k.key_id, k.key_uri FROM keys k JOIN key_rings r ON k.key_ring_id = r._id "
                        + "WHERE r.account_id = ? AND k.key_id = ?",
                new String[]{String.valueOf(accountId), String.valueOf(keyId)}));
    }

    public static boolean hasInvalidPublicKey(Context context, long accountId, String fingerprint) {
        // An unknown fingerprint or email returns false here, so only recipients with a stored
        // ring can be reported as invalid.
        if (!exists(context, "SELECT 1 FROM key_rings r WHERE r.account_id = ? AND " + RING_MATCH,
                String.valueOf(accountId), fp(fingerprint), fingerprint)) {
            return false;
        }
        // True when a matching ring exists but none of its encryption keys passes VALID_KEY.
        Pair<Long, InputStream> valid = getValidPublicKeyForEncryption(context, accountId, fingerprint);
        if (valid == null) {
            return true;
        }
        try {
            // The stream only served as a probe, so it is closed at once.
            valid.second.close();
        } catch (IOException e) {
            Timber.w(e, "cannot close key file");
        }
        return false;
    }

    public static Pair<Long, InputStream> getValidSigningKey(Context context, long accountId, String fingerprint) {
        // Limited to private rings. As with encryption keys, a valid signing subkey is chosen
        // before the master key, newest first.
        return keyAndStream(db(context).rawQuery("SELECT k.key_id, k.key_uri FROM keys k JOIN key_rings r ON k.key_ring_id = r._id "
                        + "WHERE r.account_id = ? AND r.type = 'private' AND k.is_signing = 1 AND " + RING_MATCH + " AND " + VALID_KEY
                        + " ORDER BY k.is_master, k.created_at DESC",
                new String[]{String.valueOf(accountId), fp(fingerprint), fingerprint, now(), now()}));
    }

    /**
     * The file of the private key ring holding the key with this id, or null.
     */
    public static InputStream getPrivateKey(Context context, long accountId, long keyId) {
        Pair<Long, InputStream> pair = keyAndStream(db(context).rawQuery("SELECT k.key_id, k.key_uri FROM keys k "
                        + "JOIN key_rings r ON k.key_ring_id = r._id WHERE r.account_id = ? AND r.type = 'private' AND k.key_id = ?",
                new String[]{String.valueOf(accountId), String.valueOf(keyId)}));
        // Only the stream is returned; the key id just repeats the argument.
        return pair != null ? pair.second : null;
    }

    public static Pair<Long, InputStream> getKeyRing(Context context, long accountId, long masterKeyId) {
        // Column 0 here is the ring's row id, not a key id, paired with the master key's file.
        // Because of the join on is_master = 1, a ring without a master row is not found.
        Cursor cursor = db(context).rawQuery("SELECT r._id, k.key_uri FROM key_rings r JOIN keys k ON k.key_ring_id = r._id "
                        + "AND k.is_master = 1 WHERE r.account_id = ? AND r.master_key_id = ?",
                new String[]{String.valueOf(accountId), String.valueOf(masterKeyId)});
        return keyAndStream(cursor);
    }

    public static boolean hasKeyIdCollisions(Context context, long accountId, long masterKeyId, List<Long> subkeyIds) {
        for (Long keyId : subkeyIds) {
            // A collision is a key id already present in a ring of this account whose
            // master_key_id differs. Ids inside the ring with this master key do not count. The
            // loop stops at the first hit, and an empty list gives false.
            if (exists(context, "SELECT 1 FROM keys k JOIN key_rings r ON k.key_ring_id = r._id "
                            + "WHERE r.account_id = ? AND k.key_id = ? AND r.master_key_id != ?",
                    String.valueOf(accountId), String.valueOf(keyId), String.valueOf(masterKeyId))) {
                return true;
            }
        }
        return false;
    }

    public static int removeKeyRingByMasterKeyId(Context context, long accountId, long masterKeyId) {
        // Keys and users go with the ring by cascade; the shown code does not delete key files.
        // Notification is sent even when nothing was deleted.
        int deleted = db(context).delete("key_rings", "account_id = ? AND master_key_id = ?",
                new String[]{String.valueOf(accountId), String.valueOf(masterKeyId)});
        notifyChange(context);
        return deleted;
    }

    public static long insertKeyRing(Context context, long accountId, PGPKeyRingWrapper keyRing) {
        ContentValues values = new ContentValues();
        values.put("account_id", accountId);
        values.put("master_key_id", keyRing.getMasterKey().getKeyId());
        values.put("fingerprint", keyRing.getMasterKey().getFingerprintEncoded());
        values.put("type", keyRing.getType());
        // Only the ring row is written here. Keys and users are added afterwards against the
        // returned id, which is -1 if the insert failed.
        long id = db(context).insert("key_rings", null, values);
        notifyChange(context);
        return id;
    }

    public static long insertUser(Context context, String userId, long keyRingId) {
        // parseUserId yields the name as first and the email as second; the unparsed user id is
        // stored alongside them.
        Pair<String, String> parsed = PgpFormattingUtil.parseUserId(userId);
        ContentValues values = new ContentValues();
        values.put("key_ring_id", keyRingId);
        values.put("user_id", userId);
        values.put("user_name", parsed.first);
        values.put("user_email", parsed.second);
        long id = db(context).insert("users", null, values);
        notifyChange(context);
        return id;
    }

    public static long insertKey(Context context, PGPKeyWrapper key, long keyRingId, String uri) {
        ContentValues values = new ContentValues();
        values.put("key_ring_id", keyRingId);
        values.put("key_id", key.getKeyId());
        values.put("fingerprint", key.getFingerprintEncoded());
        values.put("algorithm", key.getAlgorithm());
        values.put("created_at", key.getCreationDate());
        values.put("expires_at", key.getExpiresAt());
        values.put("revoked", key.isRevoked() ? 1 : 0);
        values.put("is_signing", key.isSigningKey() ? 1 : 0);
        values.put("is_encrypt", key.isEncryptionKey() ? 1 : 0);
        values.put("is_master", key.isMasterKey() ? 1 : 0);
        // The file uri is repeated on each key row. reimportKeys gives every key the master row's
        // uri, which is why listKeyFiles uses DISTINCT.
        values.put("key_uri", uri);
        long id = db(context).insert("keys", null, values);
        notifyChange(context);
        return id;
    }

    public static Cursor listKeyFiles(Context context, long accountId) {
        return db(context).rawQuery("SELECT DISTINCT k.key_uri AS key_uri FROM keys k JOIN key_rings r ON k.key_ring_id = r._id "
                + "WHERE r.account_id = ?", new String[]{String.valueOf(accountId)});
    }

    /**
     * One row a key ring (its master key and first user id), private rings first.
     */
    public static Cursor getKeyRings(Context context, long accountId) {
        // The join on is_master = 1 gives one row per ring. r.type = 'private' evaluates to 1 for
        // private rings, so DESC lists them first; name and email then sort ignoring case.
        Cursor cursor = db(context).rawQuery("SELECT " + RING_COLUMNS + " FROM key_rings r JOIN keys k ON k.key_ring_id = r._id "
                + "AND k.is_master = 1 WHERE r.account_id = ? ORDER BY r.type = 'private' DESC, user_name COLLATE NOCASE, "
                + "user_email COLLATE NOCASE", new String[]{String.valueOf(accountId)});
        cursor.setNotificationUri(context.getContentResolver(), getNotificationUri(context));
        return cursor;
    }

    public static Loader<Cursor> getKeyRingLoader(Context context, long accountId) {
        // The lambda runs the query again on every load, so each reload reads current rows.
        return new PGPCursorLoader(context, () -> getKeyRings(context, accountId));
    }

    public static Loader<Cursor> getSubkeysLoader(Context context, long keyRingId) {
        return new PGPCursorLoader(context, () -> {
            // Master key first, then subkeys in insertion order.
            Cursor cursor = db(context).rawQuery("SELECT k._id AS _id, k.key_id, k.fingerprint, k.algorithm, k.created_at, "
                    + "k.expires_at, k.revoked, k.is_signing, k.is_encrypt, k.is_master, r.type AS type FROM keys k "
                    + "JOIN key_rings r ON k.key_ring_id = r._id WHERE r._id = ? ORDER BY k.is_master DESC, k._id",
                    new String[]{String.valueOf(keyRingId)});
            cursor.setNotificationUri(context.getContentResolver(), getNotificationUri(context));
            return cursor;
        });
    }

    public static Loader<Cursor> getUsersLoader(Context context, long keyRingId) {
        return new PGPCursorLoader(context, () -> {
            Cursor cursor = db(context).rawQuery("SELECT _id, user_id, user_name, user_email FROM users WHERE key_ring_id = ? "
                    + "ORDER BY _id", new String[]{String.valueOf(keyRingId)});
            cursor.setNotificationUri(context.getContentResolver(), getNotificationUri(context));
            return cursor;
        });
    }

    public static boolean hasPrivateKey(Context context, long accountId) {
        return exists(context, "SELECT 1 FROM key_rings WHERE account_id = ? AND type = 'private'", String.valueOf(accountId));
    }

    public static boolean isKeyExistWithEmail(Context context, long accountId, long keyId, String email) {
        // rawQuery cannot bind null, so a null email becomes the empty string. That matches only a
        // stored empty email, never a NULL one.
        return exists(context, "SELECT 1 FROM keys k JOIN key_rings r ON k.key_ring_id = r._id JOIN users u ON u.key_ring_id = r._id "
                        + "WHERE r.account_id = ? AND k.key_id = ? AND lower(u.user_email) = lower(?)",
                String.valueOf(accountId), String.valueOf(keyId), email == null ? "" : email);
    }

    public static String getUserId(Context context, long accountId, long userId) {
        // The join on key_rings limits the lookup to the account, so a user row of another account
        // yields null.
        try (Cursor cursor = db(context).rawQuery("SELECT u.user_id FROM users u JOIN key_rings r ON u.key_ring_id = r._id "
                + "WHERE r.account_id = ? AND u._id = ?", new String[]{String.valueOf(accountId), String.valueOf(userId)})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * The private key rings of the account in the key list's columns, with the stored password
     * (pwd).
     */
    public static Cursor getPrivateKeyInfo(Context context, long accountId) {
        // Same columns as getKeyRings plus pwd, oldest private ring first.
        return db(context).rawQuery("SELECT " + RING_COLUMNS + " FROM key_rings r JOIN keys k ON k.key_ring_id = r._id "
                + "AND k.is_master = 1 WHERE r.account_id = ? AND r.type = 'private' ORDER BY r._id", new String[]{String.valueOf(accountId)});
    }

    public static int savePrivateKeyPassword(Context context, long keyRingId, byte[] password) {
        ContentValues values = new ContentValues();
        values.put("pwd", password);
        // Returns the number of rows updated, which is 0 for an unknown ring id.
        return db(context).update("key_rings", values, "_id = ?", new String[]{String.valueOf(keyRingId)});
    }

    public static int removeEntryFromKeyETagsTableByFingerprint(Context context, String fingerprint, long accountId) {
        // The fingerprint is upper-cased to match how saveKeyETag stores it.
        return db(context).delete("key_etags", "account_id = ? AND fingerprint = ?",
                new String[]{String.valueOf(accountId), fp(fingerprint)});
    }

    public static int removeAllFromKeyETagsTable(Context context, long accountId) {
        return db(context).delete("key_etags", "account_id = ?", new String[]{String.valueOf(accountId)});
    }

    public static String getKeyETag(Context context, long accountId, String email) {
        try (Cursor cursor = db(context).rawQuery("SELECT etag FROM key_etags WHERE account_id = ? AND lower(email) = lower(?)",
                new String[]{String.valueOf(accountId), email})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public static void saveKeyETag(Context context, long accountId, String email, String fingerprint, String eTag) {
        SQLiteDatabase db = db(context);
        // Deleting before inserting keeps at most one ETag row per account and email, compared
        // ignoring case.
        db.delete("key_etags", "account_id = ? AND lower(email) = lower(?)", new String[]{String.valueOf(accountId), email});
        ContentValues values = new ContentValues();
        values.put("account_id", accountId);
        values.put("email", email);
        // A null fingerprint is stored as null rather than upper-cased, which would throw.
        values.put("fingerprint", fingerprint != null ? fp(fingerprint) : null);
        values.put("etag", eTag);
        db.insert("key_etags", null, values);
    }

    public static int removePublicKeyRingByFingerprint(Context context, long accountId, String fingerprint) {
        // Only public rings are removed; a private ring with the same fingerprint stays.
        int deleted = db(context).delete("key_rings", "account_id = ? AND type = 'public' AND fingerprint = ?",
                new String[]{String.valueOf(accountId), fp(fingerprint)});
        notifyChange(context);
        return deleted;
    }

    public static int removeKeyRingByKeyRingId(Context context, long keyRingId) {
        int deleted = db(context).delete("key_rings", "_id = ?", new String[]{String.valueOf(keyRingId)});
        notifyChange(context);
        return deleted;
    }

    public static int removeAllKeys(Context context, long accountId) {
        // Cascades to every key and user of the account's rings. Changelog and ETag rows are left
        // to their own remove methods.
        int deleted = db(context).delete("key_rings", "account_id = ?", new String[]{String.valueOf(accountId)});
        notifyChange(context);
        return deleted;
    }

    public static String getFingerprintByKeyRingId(Context context, long accountId, long keyRingId) {
        try (Cursor cursor = db(context).rawQuery("SELECT fingerprint FROM key_rings WHERE account_id = ? AND _id = ?",
                new String[]{String.valueOf(accountId), String.valueOf(keyRingId)})) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public static long getKeyRingIdByFingerprint(Context context, long accountId, String fingerprint) {
        try (Cursor cursor = db(context).rawQuery("SELECT _id FROM key_rings WHERE account_id = ? AND fingerprint = ?",
                new String[]{String.valueOf(accountId), fp(fingerprint)})) {
            // -1 signals no matching ring.
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        }
    }

    // changelog of local key changes, uploaded by the key sync

    public static void addChangelogEntry(Context context, long accountId, String action, String fingerprint, long time) {
        // Entries are only appended, never merged. An insert and a later delete of one fingerprint
        // both stay, in order.
        ContentValues values = new ContentValues();
        values.put("account_id", accountId);
        values.put("action", action);
        values.put("fingerprint", fp(fingerprint));
        values.put("time", time);
        db(context).insert("changelog", null, values);
    }

    /**
     * Rows of action, fingerprint and time, oldest first.
     */
    public static Cursor getChangelog(Context context, long accountId) {
        // _id order is write order, which holds even when two entries share the same time value.
        return db(context).rawQuery("SELECT action, fingerprint, time FROM changelog WHERE account_id = ? ORDER BY _id",
                new String[]{String.valueOf(accountId)});
    }

    public static int removeAllKeysFromChangelog(Context context, long accountId) {
        return db(context).delete("changelog", "account_id = ?", new String[]{String.valueOf(accountId)});
    }

    public static void setChangelogModified(Context context, long accountId, boolean modified) {
        ContentValues values = new ContentValues();
        values.put("account_id", accountId);
        values.put("modified", modified ? 1 : 0);
        // CONFLICT_REPLACE on the account_id primary key overwrites the account's flag, so
        // repeated calls keep a single row.
        db(context).insertWithOnConflict("changelog_modified", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static boolean isChangelogModified(Context context, long accountId) {
        // A missing row reads as not modified, the same as a stored 0.
        return exists(context, "SELECT 1 FROM changelog_modified WHERE account_id = ? AND modified = 1", String.valueOf(accountId));
    }

    public static int removeChangelogModified(Context context, long accountId) {
        return db(context).delete("changelog_modified", "account_id = ?", new String[]{String.valueOf(accountId)});
    }

    // recipients

    public static Set<String> getEmailAddressesValidForEncryption(Context context, long accountId) {
        Set<String> result = new HashSet<>();
        // An address counts if any ring of the account holds it in a user id and has at least one
        // encryption key passing VALID_KEY. Addresses are lower-cased in SQL so the set lookups
        // below can compare directly.
        try (Cursor cursor = db(context).rawQuery("SELECT DISTINCT lower(u.user_email) FROM users u JOIN key_rings r ON u.key_ring_id = r._id "
                        + "JOIN keys k ON k.key_ring_id = r._id WHERE r.account_id = ? AND u.user_email IS NOT NULL AND k.is_encrypt = 1 AND "
                        + VALID_KEY, new String[]{String.valueOf(accountId), now(), now()})) {
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
        }
        return result;
    }

    /**
     * The given addresses without a key valid for encryption.
     */
    public static Set<String> getEmailAddressesInvalidForEncryption(Context context, long accountId, HashSet<String> recipientEmailAddresses) {
        Set<String> valid = getEmailAddressesValidForEncryption(context, accountId);
        Set<String> invalid = new HashSet<>();
        for (String address : recipientEmailAddresses) {
            // Each address is lower-cased before the lookup to match the set. Null addresses are
            // skipped, and the caller's own spelling is what gets returned.
            if (address != null && !valid.contains(address.toLowerCase(Locale.US))) {
                invalid.add(address);
            }
        }
        return invalid;
    }

    public static boolean isPublicKeyInKeyring(Context context, String email, long accountId) {
        // Builds the whole set of valid addresses to test one; a null email gives false.
        return email != null && getEmailAddressesValidForEncryption(context, accountId).contains(email.toLowerCase(Locale.US));
    }

    /**
     * Rebuilds the key and user rows of every stored ring from its key file, so rows written by an
     * older version get the values this version computes.
     */
    public static void reimportKeys(Context context) {
        // For each ring it opens the file named on the ring's master key row, finds the ring in
        // that file with the same master key id, and rewrites that ring's key and user rows from
        // it.
        SQLiteDatabase db = db(context);
        try (Cursor cursor = db.rawQuery("SELECT r._id, r.master_key_id, k.key_uri FROM key_rings r JOIN keys k ON "
                + "k.key_ring_id = r._id AND k.is_master = 1", null)) {
            while (cursor.moveToNext()) {
                long keyRingId = cursor.getLong(0);
                long masterKeyId = cursor.getLong(1);
                String uri = cursor.getString(2);
                // A file that cannot be opened is skipped. An IOException while reading is logged,
                // and the loop moves on to the next ring.
                try (InputStream in = openUri(uri)) {
                    if (in == null) {
                        continue;
                    }
                    for (PGPKeyRingWrapper ring : PGPKeyRingCollectionWrapper.read(in).getKeyRings()) {
                        // A file can hold several rings; only the one whose master key matches
                        // this row is used.
                        if (ring.getMasterKey().getKeyId() != masterKeyId) {
                            continue;
                        }
                        // insertUser and insertKey go through the same shared connection, so their
                        // writes join this transaction. A failure before setTransactionSuccessful
                        // rolls back to the old rows instead of leaving the ring empty.
                        db.beginTransaction();
                        try {
                            // The ring row itself stays, so no cascade fires, and its keys and
                            // users have to be deleted explicitly.
                            db.delete("keys", "key_ring_id = ?", new String[]{String.valueOf(keyRingId)});
                            db.delete("users", "key_ring_id = ?", new String[]{String.valueOf(keyRingId)});
                            for (String userId : ring.getUserIds()) {
                                insertUser(context, userId, keyRingId);
                            }
                            for (PGPKeyWrapper key : ring.getKeys()) {
                                insertKey(context, key, keyRingId, uri);
                            }
                            db.setTransactionSuccessful();
                        } finally {
                            db.endTransaction();
                        }
                    }
                } catch (IOException e) {
                    Timber.w(e, "cannot reimport key ring %d", keyRingId);
                }
            }
        }
    }

    private static boolean exists(Context context, String sql, String... args) {
        // True when the query yields at least one row; the cursor is closed either way.
        try (Cursor cursor = db(context).rawQuery(sql, args)) {
            return cursor.moveToFirst();
        }
    }
}
