/*
 * Runs a key sync as two calls. checkIfSyncNeeded needs no password and signals through
 * NO_PRIVATE_KEY_PASSWORD that a sync is due; performSync then takes the password. performSync
 * downloads and decrypts the server changelog, merges the local changelog into it, imports and
 * removes keys, then encrypts the merged result to the account's own key and uploads it. Only
 * after a successful upload does it clear the local changelog and dirty flag and store the new
 * ETag, so after a failure the local changes are still pending.
 */
package com.meltarix.android.pgp.controller.key;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.util.Pair;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.android.pgp.controller.crypto.decrypt.Decryptor;
import com.meltarix.android.pgp.controller.crypto.encrypt.Encryptor;
import com.meltarix.android.pgp.db.PGPProviderClient;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.model.DecryptStreamResult;
import com.meltarix.android.pgp.model.EncryptUriResult;
import com.meltarix.android.pgp.openpgp.PGPKeyRingCollectionWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyRingWrapper;
import com.meltarix.android.pgp.trinity.rest.PgpServiceCommunicator;
import com.meltarix.android.pgp.trinity.rest.data.TrinityPGPKeyRingSync;
import com.meltarix.portal.android.lib.RequestException;

import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.openpgp.PGPPublicKey;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Syncs the public keys of an account between devices through the PGP service. The server keeps
 * one changelog (a {@link TrinityPGPKeyRingSync}: inserted keys with their armored block, deleted
 * keys, each with a time), encrypted to the account's own key. A sync downloads it, merges it with
 * the local changelog (the later time wins for each fingerprint), applies the result to the key
 * store and uploads the merged changelog. Files of a sync live in the given base directory.
 */
public class KeySync {

    /**
     * The BouncyCastle provider name, used for both decryption and encryption.
     */
    private static final String PROVIDER = "BC";
    /**
     * One ETag file per account in the base directory, e.g. changelog_etag_7 for account 7.
     */
    private static final String ETAG_FILE = "changelog_etag_%d";
    /**
     * With the trailing underscore, account 7's prefix changelog_7_ does not match account 70's
     * files (changelog_70_...).
     */
    private static final String TEMP_PREFIX = "changelog_%d_";

    /**
     * Unknown properties in a downloaded changelog are ignored rather than failing the sync.
     */
    private final ObjectMapper objectMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * Asks the server whether its changelog changed since the last sync. When it did, or local
     * changes wait for upload, the sync needs the private key password: this throws a
     * PrettyGoodException with code NO_PRIVATE_KEY_PASSWORD so the caller asks for it.
     */
    public void checkIfSyncNeeded(Context context, PgpServiceCommunicator communicator, KeyManager keyManager,
                                  long accountId, String accountAddress, File baseDirectory)
            throws RequestException, IOException, PrettyGoodException {
        // Null when no sync has stored an ETag for this account yet.
        String eTag = readETag(baseDirectory, accountId);
        Response<ResponseBody> response = communicator.getEncryptedChangelog(eTag);
        // Only the status code is needed, so the body is closed at once.
        closeBody(response);
        // The remote side counts as changed unless the answer is 304, or 404 while no ETag is
        // stored. E.g. 404 with a stored ETag counts as a change, 200 always does, and 404 without
        // an ETag does not.
        boolean remoteChanged = response.code() != 304 && !(response.code() == 404 && eTag == null);
        // 304 and 404 are expected answers here; any other unsuccessful code aborts the check.
        if (response.code() != 304 && response.code() != 404 && !response.isSuccessful()) {
            throw new IOException("changelog request failed: " + response.code());
        }
        // A dirty local changelog forces a sync even when the server answered 304.
        if (remoteChanged || keyManager.isChangelogDirty(context)) {
            // The exception is the signal: the method returns normally only when no sync is
            // needed.
            throw new PrettyGoodException("key sync needs the private key password", PrettyGoodException.NO_PRIVATE_KEY_PASSWORD);
        }
    }

    public void performSync(Context context, PgpServiceCommunicator communicator, KeyManager keyManager,
                            long accountId, String password, String accountAddress, File baseDirectory)
            throws RequestException, IOException, PrettyGoodException {
        // Fetches without an ETag, because the merge needs the full remote changelog even when it
        // has not changed.
        Response<ResponseBody> response = communicator.getEncryptedChangelog(null);
        // Starts empty and stays empty on 404, so the merge then uses only local changes.
        TrinityPGPKeyRingSync remote = new TrinityPGPKeyRingSync();
        String eTag = null;
        if (response.isSuccessful() && response.body() != null) {
            // The ETag of this download is passed to the upload below; after a 404 it stays null.
            eTag = response.headers().get("ETag");
            try (InputStream in = response.body().byteStream()) {
                // A wrong password surfaces from decryptChangelog as WRONG_PRIVATE_KEY_PASSWORD
                // before anything local changes.
                remote = decryptChangelog(context, in, keyManager, password, accountAddress);
            }
        } else {
            closeBody(response);
            // 404 means the server has no changelog yet; every other error aborts before the
            // merge.
            if (response.code() != 404) {
                throw new IOException("changelog request failed: " + response.code());
            }
        }

        // Merge and apply run before the upload, so the key store already holds the merged state
        // even if the upload then fails.
        TrinityPGPKeyRingSync merged = merge(context, accountId, keyManager, remote);
        apply(context, keyManager, merged);

        // Encrypted only to the account's own public key, so only that account's private key can
        // read it back.
        byte[] uploaded = encryptChangelog(context, keyManager, accountAddress, merged, baseDirectory, accountId);
        Response<ResponseBody> putResponse = communicator.putEncryptedChangelog(eTag,
                RequestBody.create(uploaded, MediaType.parse("application/pgp-encrypted")));
        closeBody(putResponse);
        // After a failed upload the local changelog and dirty flag stay, so the next check asks
        // for another sync.
        if (!putResponse.isSuccessful()) {
            throw new IOException("changelog upload failed: " + putResponse.code());
        }

        // Local entries are cleared only now, once the uploaded merged changelog contains them.
        PGPProviderClient.removeAllKeysFromChangelog(context, accountId);
        keyManager.cleanChangelogDirty(context);
        // The upload's ETag becomes the baseline for the next checkIfSyncNeeded; without that
        // header the stored file is deleted.
        writeETag(baseDirectory, accountId, putResponse.headers().get("ETag"));
        deleteAllTempFiles(context, accountId);
    }

    /**
     * Deletes the sync's temporary files of the account.
     */
    public void deleteAllTempFiles(Context context, long accountId) throws IOException {
        // Lists the app-private directory keysyncstorage; a null listing is reported as
        // IOException.
        File dir = context.getDir("keysyncstorage", Context.MODE_PRIVATE);
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException("cannot list " + dir);
        }
        // The prefix includes the account id and an underscore, so only this account's files
        // match.
        String prefix = String.format(TEMP_PREFIX, accountId);
        for (File file : files) {
            if (file.getName().startsWith(prefix)) {
                file.delete();
            }
        }
    }

    private TrinityPGPKeyRingSync decryptChangelog(Context context, InputStream in, KeyManager keyManager,
                                                   String password, String accountAddress)
            throws IOException, PrettyGoodException {
        DecryptStreamResult result;
        try {
            result = new Decryptor(null).decrypt(context, in, keyManager, password.toCharArray(), PROVIDER, accountAddress);
        } catch (PrettyGoodException e) {
            // Any PrettyGoodException from decryption is reported as a wrong password, with the
            // original kept as the cause.
            throw new PrettyGoodException("wrong private key password", e, PrettyGoodException.WRONG_PRIVATE_KEY_PASSWORD);
        }
        // Anything other than result code 1 together with a stream aborts the sync.
        if (result.getResultCode() != 1 || result.getResult() == null) {
            throw new PrettyGoodException("changelog could not be decrypted: " + result.getResultCode());
        }
        // The cleartext stream is closed once Jackson has read the changelog from it.
        try (InputStream clear = result.getResult()) {
            return objectMapper.readValue(clear, TrinityPGPKeyRingSync.class);
        }
    }

    private byte[] encryptChangelog(Context context, KeyManager keyManager, String accountAddress,
                                    TrinityPGPKeyRingSync changelog, File baseDirectory, long accountId)
            throws IOException, PrettyGoodException {
        // The account needs its own public key that is valid for encryption; otherwise nothing is
        // encrypted or uploaded.
        PGPPublicKey ownKey = keyManager.getValidPublicKeyForEncryption(context, accountAddress);
        if (ownKey == null) {
            throw new PrettyGoodException("no own key to encrypt the changelog");
        }
        // Encryptor reads from a path, so the cleartext JSON goes to a temp file named with the
        // account prefix.
        File clearFile = File.createTempFile(String.format(TEMP_PREFIX, accountId), ".json", baseDirectory);
        try {
            objectMapper.writeValue(clearFile, changelog);
            // Armored, with an integrity check, and unsigned (no signing key or password).
            EncryptUriResult result = new Encryptor().encrypt(context, clearFile.getPath(), Collections.singleton(ownKey),
                    true, true, PROVIDER, null, null, keyManager);
            if (result.getResultCode() != 1 || result.getResult() == null) {
                throw new IOException("changelog could not be encrypted: " + result.getResultCode());
            }
            // The encrypted cache file is read into memory and deleted at once. The finally blocks
            // remove both files even when a step throws.
            File encrypted = new File(result.getResult().getPath());
            try {
                return Files.readAllBytes(encrypted.toPath());
            } finally {
                encrypted.delete();
            }
        } finally {
            clearFile.delete();
        }
    }

    /**
     * The server's changelog with the local changes laid over it; for each fingerprint the latest
     * change wins.
     */
    private TrinityPGPKeyRingSync merge(Context context, long accountId, KeyManager keyManager, TrinityPGPKeyRingSync remote)
            throws IOException {
        // The changelog is merged into fresh maps, so the maps of the remote object stay
        // unchanged.
        Map<String, TrinityPGPKeyRingSync.InsertedKey> inserted = new HashMap<>();
        Map<String, TrinityPGPKeyRingSync.DeletedKey> deleted = new HashMap<>();
        if (remote.getInsertedKeys() != null) inserted.putAll(remote.getInsertedKeys());
        if (remote.getDeletedKeys() != null) deleted.putAll(remote.getDeletedKeys());

        // Cursor columns in order: action, fingerprint, time.
        try (Cursor cursor = PGPProviderClient.getChangelog(context, accountId)) {
            while (cursor.moveToNext()) {
                String action = cursor.getString(0);
                String fingerprint = cursor.getString(1);
                long time = cursor.getLong(2);
                // A local change older than the newest remote entry for its fingerprint loses, and
                // an equal time lets the local change win. E.g. with a remote delete at 100, a
                // local insert at 120 is kept and a local insert at 90 is skipped.
                if (time < latest(inserted, deleted, fingerprint)) {
                    continue;
                }
                if (LocalChangelogWriter.ACTION_INSERT.equals(action)) {
                    // An insert needs the key's armored block. If the key is no longer in the
                    // local store, the insert is dropped.
                    String armored = armoredPublicKey(context, keyManager, fingerprint);
                    if (armored == null) {
                        continue;
                    }
                    TrinityPGPKeyRingSync.InsertedKey key = new TrinityPGPKeyRingSync.InsertedKey();
                    key.setArmoredKeyBlock(armored);
                    key.setTimeStamp(time);
                    // Insert and delete exclude each other for one fingerprint, so recording one
                    // removes the other.
                    inserted.put(fingerprint, key);
                    deleted.remove(fingerprint);
                } else {
                    TrinityPGPKeyRingSync.DeletedKey key = new TrinityPGPKeyRingSync.DeletedKey();
                    key.setTimeStamp(time);
                    deleted.put(fingerprint, key);
                    inserted.remove(fingerprint);
                }
            }
        }
        TrinityPGPKeyRingSync merged = new TrinityPGPKeyRingSync();
        merged.setInsertedKeys(inserted);
        merged.setDeletedKeys(deleted);
        return merged;
    }

    /**
     * Long.MIN_VALUE when the fingerprint is in neither map, so any local change wins against it.
     */
    private static long latest(Map<String, TrinityPGPKeyRingSync.InsertedKey> inserted,
                               Map<String, TrinityPGPKeyRingSync.DeletedKey> deleted, String fingerprint) {
        long time = Long.MIN_VALUE;
        if (inserted.containsKey(fingerprint)) time = Math.max(time, inserted.get(fingerprint).getTimeStamp());
        if (deleted.containsKey(fingerprint)) time = Math.max(time, deleted.get(fingerprint).getTimeStamp());
        return time;
    }

    private void apply(Context context, KeyManager keyManager, TrinityPGPKeyRingSync changelog) throws IOException {
        // The account comes from keyManager, which also performs the imports and removals.
        long accountId = keyManager.getAccountId();
        for (Map.Entry<String, TrinityPGPKeyRingSync.InsertedKey> entry : changelog.getInsertedKeys().entrySet()) {
            // Keys already in the store are skipped; -1 means no key ring has this fingerprint.
            if (PGPProviderClient.getKeyRingIdByFingerprint(context, accountId, entry.getKey()) != -1) {
                continue;
            }
            byte[] armored = entry.getValue().getArmoredKeyBlock().getBytes(StandardCharsets.UTF_8);
            try {
                // A key that fails to import is only logged, so one bad entry does not stop the
                // rest of the sync.
                keyManager.importStream(context, new ByteArrayInputStream(armored), false);
            } catch (PrettyGoodException e) {
                Timber.w(e, "synced key %s not imported", entry.getKey());
            }
        }
        for (String fingerprint : changelog.getDeletedKeys().keySet()) {
            try {
                // A failed removal is logged and skipped, like a failed import.
                keyManager.removePublicKeyRingByFingerprint(context, fingerprint);
            } catch (PrettyGoodException e) {
                Timber.w(e, "synced deletion of %s not applied", fingerprint);
            }
        }
    }

    private static String armoredPublicKey(Context context, KeyManager keyManager, String fingerprint) throws IOException {
        // -1 means the store holds no key ring with this fingerprint, so there is nothing to
        // armor.
        long keyRingId = PGPProviderClient.getKeyRingIdByFingerprint(context, keyManager.getAccountId(), fingerprint);
        if (keyRingId == -1) {
            return null;
        }
        Pair<Long, InputStream> pair = null;
        try {
            pair = PGPProviderClient.getPublicKey(context, keyManager.getAccountId(), fingerprint);
            if (pair == null) {
                return null;
            }
            // The stream can hold several rings. Only a public ring whose master key fingerprint
            // matches, ignoring case, is armored.
            for (PGPKeyRingWrapper ring : PGPKeyRingCollectionWrapper.read(pair.second).getKeyRings()) {
                if (ring.isSecret() || !fingerprint.equalsIgnoreCase(ring.getMasterKey().getFingerprintEncoded())) {
                    continue;
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ArmoredOutputStream armored = new ArmoredOutputStream(bytes)) {
                    ring.encode(armored);
                }
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
            return null;
        } finally {
            // The provider's stream is closed on every path, including the early returns inside
            // the try.
            if (pair != null) {
                pair.second.close();
            }
        }
    }

    private static String readETag(File baseDirectory, long accountId) throws IOException {
        File file = new File(baseDirectory, String.format(ETAG_FILE, accountId));
        // No file means no stored ETag; otherwise the whole file content is the ETag.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    private static void writeETag(File baseDirectory, long accountId, String eTag) throws IOException {
        File file = new File(baseDirectory, String.format(ETAG_FILE, accountId));
        // A null ETag removes the stored one rather than writing an empty file.
        if (eTag == null) {
            file.delete();
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(eTag.getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Bodies are closed even when unread, so OkHttp can release the connection.
     */
    private static void closeBody(Response<ResponseBody> response) {
        if (response.body() != null) {
            response.body().close();
        }
    }
}
