/*
 * Keeps one account's OpenPGP key rings: it looks up public, signing and private keys through
 * PGPProviderClient by fingerprint or key id, imports and merges rings, and deletes them. Each
 * stored ring is written as an ASCII-armored file in a per-account folder, and its key rows in the
 * database carry that file's URI. After imports and deletions, purgeObsoleteKeys deletes every
 * file in the folder that no row references, except the account's own public key file. User-facing
 * imports and deletions also write changelog entries and set a per-account changelog-modified
 * flag.
 */
package com.meltarix.android.pgp.controller.key;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.util.Pair;
import androidx.loader.content.Loader;

import com.meltarix.android.pgp.db.PGPProviderClient;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.openpgp.PGPKeyRingCollectionWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyRingWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyWrapper;
import com.meltarix.portal.android.lib.util.Io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPPrivateKey;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPSecretKeyRingCollection;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.operator.PBESecretKeyDecryptor;
import org.bouncycastle.openpgp.operator.bc.BcKeyFingerprintCalculator;
import org.bouncycastle.openpgp.operator.bc.BcPBESecretKeyDecryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPDigestCalculatorProvider;

import timber.log.Timber;

public class KeyManager {

    /**
     * Folder under the app's files directory; getKeysFolder adds a subfolder named after the
     * account id.
     */
    private static final String KEYS_DIR_NAME = "pgp_keys";
    /**
     * Written only by importMyOwnKeyRing and skipped by purgeObsoleteKeys, so it survives purges
     * even though no key row points at it.
     */
    private static final String PUBLIC_KEY_FILENAME = "public_key.asc";
    /**
     * Passed to most provider calls, but the subkey and user loaders and removeKeyRingByKeyRingId
     * query by ring or key id alone.
     */
    private final long accountId;

    KeyManager(long accountId) {
        this.accountId = accountId;
        // Security.addProvider does nothing if a provider named "BC" is already installed, so
        // removing it first makes a fresh BouncyCastleProvider the one registered.
        Security.removeProvider("BC");
        Security.addProvider( new BouncyCastleProvider() );
    }

    /**
     * Returns null when no encryption-valid key exists; throws PrettyGoodException when the only
     * match is an invalid key.
     */
    public PGPPublicKey getValidPublicKeyForEncryption(final Context context, final String fingerprint) throws IOException, PrettyGoodException {
        final PGPKeyWrapper pgpKeyWrapper = getPublicKey(context, fingerprint, false);

        return pgpKeyWrapper != null ? pgpKeyWrapper.getPublicKey() : null;
    }

    /**
     * When the flag is false, the provider is asked only for keys valid for encryption. When
     * nothing is found, the invalid-key check runs whatever the flag is, so callers can tell an
     * unknown fingerprint (null) from a known but unusable key (exception).
     */
    public PGPKeyWrapper getPublicKey(final Context context, final String fingerprint, final boolean ignoreCheckKeyIsValidForEncryption) throws IOException, PrettyGoodException {
        if (TextUtils.isEmpty(fingerprint) || context == null) {
            return null;
        }

        final Pair<Long, InputStream> keyRingUriPair;

        if(ignoreCheckKeyIsValidForEncryption) {
             keyRingUriPair = PGPProviderClient.getPublicKey(context, accountId, fingerprint);
        } else {
             keyRingUriPair = PGPProviderClient.getValidPublicKeyForEncryption(context, accountId, fingerprint);
        }

        if (keyRingUriPair != null) {
            final Long keyRingId = keyRingUriPair.first;
            try (final InputStream inputStream = keyRingUriPair.second) {
                // The long in the pair's first slot is the id searched for inside the parsed
                // rings.
                return readPublicKey(keyRingId, inputStream);
            }
        } else {
            final boolean hasInvalidKey = PGPProviderClient.hasInvalidPublicKey(context, accountId, fingerprint);
            if (hasInvalidKey) {
                throw new PrettyGoodException("There's invalid public key", null);
            }
        }

        return null;
    }

    /**
     * Unlike getPublicKey, finding nothing is never turned into an exception; the result is null.
     */
    public PGPSecretKey getValidSigningKey(final Context context, final String fingerprint) throws IOException, PrettyGoodException {
        if (TextUtils.isEmpty(fingerprint) || context == null) {
            return null;
        }

        final Pair<Long, InputStream> keyRingUriPair = PGPProviderClient.getValidSigningKey(context, accountId, fingerprint);

        if (keyRingUriPair != null) {
            final Long keyRingId = keyRingUriPair.first;
            try (final InputStream inputStream = keyRingUriPair.second) {
                return readSecretKey(keyRingId, inputStream);
            }
        }

        return null;
    }

    public PGPKeyWrapper getPublicKey(final Context context, final long keyId) throws IOException, PrettyGoodException {
        if(context == null)
            return null;

        final  Pair<Long, InputStream> keyRingUriPair = PGPProviderClient.getPublicKey(context, accountId, keyId);

        if(keyRingUriPair != null) {
            final Long keyRingId = keyRingUriPair.first;
            return readPublicKey(keyRingId, keyRingUriPair.second);
        }

        return null;
    }

    /**
     * Parses every ring in the stream and returns the first key matching the id, scanning rings in
     * stream order; null when no ring holds it.
     */
    public PGPKeyWrapper readPublicKey(final long keyId, final InputStream inputStream) throws IOException{
        final PGPKeyRingCollectionWrapper collectionWrapper = PGPKeyRingCollectionWrapper.read(inputStream);

        for (PGPKeyRingWrapper keyRing : collectionWrapper.getKeyRings()) {
            final PGPKeyWrapper keyWrapper = keyRing.getKeyWrapperById(keyId);
            if(keyWrapper != null) {
                return keyWrapper;
            }
        }

        return null;
    }

    /**
     * Matches only each ring's master key id, whereas readPublicKey asks each ring for a key by
     * id.
     */
    public PGPKeyRingWrapper readKeyRing(final long keyId, final InputStream inputStream) throws IOException {
        final PGPKeyRingCollectionWrapper collectionWrapper = PGPKeyRingCollectionWrapper.read(inputStream);

        for(PGPKeyRingWrapper keyRing : collectionWrapper.getKeyRings()) {
            if(keyId == keyRing.getMasterKey().getKeyId()) {
                return keyRing;
            }
        }

        return null;
    }

    /**
     * The ring id doubles as the id of the secret key extracted from that ring; null when the
     * provider returns no stream.
     */
    public PGPPrivateKey getPrivateKey(final Context context, final long keyRingId, char[] privateKeyPassword) throws IOException, PrettyGoodException {
        final InputStream secretKeyRingStream = PGPProviderClient.getPrivateKey(context, accountId, keyRingId);

        if(secretKeyRingStream != null) {
            return readPrivateKey(secretKeyRingStream, keyRingId, privateKeyPassword);
        }

        return null;
    }

    protected PGPSecretKey readSecretKey(final long keyRingId, final InputStream inputStream) throws IOException, PrettyGoodException {

        try {
            // getDecoderStream accepts both armored and binary input.
            final InputStream keyIn = PGPUtil.getDecoderStream(inputStream);

            final PGPSecretKeyRingCollection secretKeyRings = new PGPSecretKeyRingCollection(keyIn, new BcKeyFingerprintCalculator());
            // PGPSecretKeyRingCollection.getSecretKey returns null when no ring holds that id, so
            // the caller gets null rather than an error.
            return secretKeyRings.getSecretKey(keyRingId);
        } catch (PGPException e) {
            throw new PrettyGoodException("Unable to read private key", e);
        }
    }

    protected PGPPrivateKey readPrivateKey(final InputStream inputStream, final long keyId, char[] privateKeyPassword) throws IOException, PrettyGoodException {
       try (final InputStream keyIn = PGPUtil.getDecoderStream(inputStream)) {

            final PGPSecretKeyRingCollection secretKeyRings = new PGPSecretKeyRingCollection(keyIn, new BcKeyFingerprintCalculator());

            final PGPSecretKey key = secretKeyRings.getSecretKey(keyId);
            if (key == null) {
                // A missing key surfaces as an unchecked IllegalArgumentException, while a wrong
                // password makes extractPrivateKey throw PGPException, which is wrapped below.
                throw new IllegalArgumentException("Can't find private key in key ring.");
            }

            final PBESecretKeyDecryptor secretKeyDecryptor = new BcPBESecretKeyDecryptorBuilder(new BcPGPDigestCalculatorProvider()).build(privateKeyPassword);
            return key.extractPrivateKey(secretKeyDecryptor);
        } catch (PGPException e) {
            throw new PrettyGoodException("Unable to read private key", e);
        }
    }

    public void removePublicKeyRingByFingerprint(final Context context, final String fingerprint) throws PrettyGoodException {
        // The ETag entry is removed even when no ring row matches the fingerprint.
        PGPProviderClient.removeEntryFromKeyETagsTableByFingerprint(context, fingerprint, accountId);
        final int affected = PGPProviderClient.removePublicKeyRingByFingerprint(context, accountId, fingerprint);
        // Files can only become orphaned when rows were actually deleted, so the folder scan is
        // skipped otherwise.
        if (affected > 0) {
            purgeObsoleteKeys(context);
        }
    }

    public void removeKeyRingByKeyRingId(final Context context, final long keyRingId) {
        try {
            // A changelog failure is logged and the deletion still goes ahead; in that case the
            // dirty flag is not set, because markChangelogDirty sits after saveDeletedKey in the
            // same try.
            LocalChangelogWriter.saveDeletedKey(context, accountId, keyRingId);
            markChangelogDirty(context);
        } catch (IllegalArgumentException e) {
            Timber.w(e, "Deletion of keyring was not written to changelog: ");
        }

        final int affected = PGPProviderClient.removeKeyRingByKeyRingId(context, keyRingId);

        if (affected > 0) {
            purgeObsoleteKeys(context);
        }
    }

    public void removeAllKeys(final Context context) {
        final int affected = PGPProviderClient.removeAllKeys(context, accountId);

        if (affected > 0) {
            // The folder and its files are removed only when the provider reported deleted rows.
            final File keysFolder = getKeysFolder(context);
            // a directory can only be deleted once it is empty
            final File[] keyFiles = keysFolder.listFiles();
            if (keyFiles != null) {
                for (File keyFile : keyFiles) {
                    keyFile.delete();
                }
            }
            keysFolder.delete();
        }

        // Temp files are cleaned only when changelog rows existed; an IOException there is logged
        // so the flag and ETag cleanup below still runs.
        final int numDeletedInChangelog = PGPProviderClient.removeAllKeysFromChangelog(context, accountId);
        if (numDeletedInChangelog > 0) {
            final KeySync keySync = new KeySync();
            try {
                keySync.deleteAllTempFiles(context, accountId);
            } catch (IOException e) {
                Timber.w(e, "Ignoring exception while deleting keys");
            }
        }

        PGPProviderClient.removeChangelogModified(context, accountId);
        PGPProviderClient.removeAllFromKeyETagsTable(context, accountId);
    }

    public void importStream(final Context context, final InputStream inputStream, final boolean checkForExistingKeys) throws IOException, PrettyGoodException {
        PGPKeyRingCollectionWrapper keyRingCollection = PGPKeyRingCollectionWrapper.read(inputStream);

        // The whole stream is parsed before anything is stored, so an empty or unreadable input
        // leaves the database untouched.
        if (keyRingCollection.getKeyRings().isEmpty()) {
            throw new PrettyGoodException("key import failed");
        }

        for (PGPKeyRingWrapper keyRing : keyRingCollection.getKeyRings()) {
            // Rings are imported without a purge each, and one purge runs at the end. With
            // checkForExistingKeys false, a ring whose master id matches a stored secret ring
            // throws. The rings imported before it stay stored, and the final purge is skipped.
            importKeyRing(context, keyRing, false, checkForExistingKeys);
        }

        purgeObsoleteKeys(context);
    }

    public void importKeyRing(final Context context, final PGPKeyRingWrapper keyRing) throws IOException, PrettyGoodException {
        // Secret-ring updates are refused here because checkForExistingKeys is false; the purge
        // runs before the changelog entry is saved.
        importKeyRing(context, keyRing, true, false);
        LocalChangelogWriter.saveInsertedKey(context, accountId, keyRing.getMasterKey().getFingerprintEncoded());
        markChangelogDirty(context);
    }

    protected void importKeyRing(final Context context, final PGPKeyRingWrapper newKeyRing, boolean doPurge, boolean checkForExistingKeys) throws IOException, PrettyGoodException {
        Pair<Long, InputStream> keyRingUriPair = null;
        PGPKeyRingWrapper keyRing = newKeyRing;

        try {
            // The stored ring is found by the new ring's master key id, so an import with the same
            // master id updates that ring rather than adding a second one.
            keyRingUriPair = PGPProviderClient.getKeyRing(context, accountId, newKeyRing.getMasterKey().getKeyId());

            if (keyRingUriPair != null) {
                PGPKeyRingWrapper oldKeyRing = readKeyRing(newKeyRing.getMasterKey().getKeyId(),  keyRingUriPair.second);
                if (oldKeyRing != null) {
                    // When checkForExistingKeys is true, a stored secret ring may be merged with
                    // the incoming ring instead of being rejected.
                    if (!checkForExistingKeys && oldKeyRing.isSecret())
                        throw new PrettyGoodException("trying to update a private key");
                    // The merged ring, not the incoming one, is what gets saved below.
                    keyRing = oldKeyRing.mergeWith(newKeyRing);
                }
            }
        } catch (IOException e) {
            // a stored ring that can't be read is replaced by the new one
            Timber.e(e, "key from db is corrupted");
        } finally {
            if (keyRingUriPair != null) {
                // Runs on every path, including the thrown PrettyGoodException, so the provider
                // stream is never left open.
                Io.closeQuietly(keyRingUriPair.second);
            }
        }

        // Collisions are checked against the incoming ring's key ids, not the merged ring's. On a
        // collision nothing is stored and no error is raised.
        if (checkKeyRingConstraints(context, newKeyRing)) {
            // The old row goes first so the master id keeps a single row; the old ring's file
            // stays until a purge finds no row pointing at it.
            PGPProviderClient.removeKeyRingByMasterKeyId(context, accountId, keyRing.getMasterKey().getKeyId());
            // saveKey writes the file before any row is inserted. If insertKeyRing fails, the file
            // has no referencing row and the next purge deletes it.
            writeRingToDb(context, keyRing, saveKey(context, keyRing));
        }
        
        if (doPurge) {
            purgeObsoleteKeys(context);
        }
    }

    protected boolean checkKeyRingConstraints(final Context context, final PGPKeyRingWrapper keyRing) {
        // Every id in the ring is collected. The provider then reports whether any is already
        // used, and a true result blocks the import.
        final long masterKeyId = keyRing.getMasterKey().getKeyId();
        final List<Long> subkeysIds = new ArrayList<>();
        for (PGPKeyWrapper subKey : keyRing.getKeys()) {
            subkeysIds.add(subKey.getKeyId());
        }

        final boolean hasKeyIdCollisions = PGPProviderClient.hasKeyIdCollisions(context, accountId, masterKeyId, subkeysIds);

        return !hasKeyIdCollisions;
    }

    public void importMyOwnKeyRing(final Context context, final PGPSecretKeyRing ring) throws IOException, PrettyGoodException {
        // Every public key of the secret ring is armored into public_key.asc, replacing any
        // earlier content. The ring is then imported with a purge and with existing secret rings
        // allowed to merge. No changelog entry is written here.
        Iterator<PGPPublicKey> publicKeyIterator = ring.getPublicKeys();
        if (publicKeyIterator != null) {
            FileOutputStream outputStream = null;
            ArmoredOutputStream armoredOutputStream = null;
            try {
                File file = getOwnPublicKeyFile(context);
                outputStream = new FileOutputStream(file);
                armoredOutputStream = new ArmoredOutputStream(outputStream);
                armoredOutputStream.setHeader("Version", "Android PGP Lib unspecified");
                armoredOutputStream.setHeader("Charset", "UTF-8");

                while (publicKeyIterator.hasNext()) {
                    armoredOutputStream.write(publicKeyIterator.next().getEncoded());
                }
            } finally {
                // The armored stream is closed first so its footer is written while the file
                // stream is still open.
                Io.closeQuietly(armoredOutputStream);
                Io.closeQuietly(outputStream);
            }
        }

        final PGPKeyRingWrapper keyRingWrapper = PGPKeyRingWrapper.wrap(ring);
        importKeyRing(context, keyRingWrapper, true, true);
    }

    private boolean writeRingToDb(Context context, PGPKeyRingWrapper keyRing, String uri) {
        final long keyId = PGPProviderClient.insertKeyRing(context, accountId, keyRing);
        // Any value above -1 is taken as the new ring row id that user and key rows are linked to.
        if (keyId > -1) {
            for (String userId : keyRing.getUserIds()) {
                PGPProviderClient.insertUser(context, userId, keyId);
            }
            for (PGPKeyWrapper key : keyRing.getKeys()) {
                // Each key row stores the file URI; purgeObsoleteKeys compares these URIs with the
                // folder contents.
                PGPProviderClient.insertKey(context, key, keyId, uri);
            }
            return true;
        }

        return false;
    }

    private String saveKey(final Context context, final PGPKeyRingWrapper keyRing) throws IOException {
        ArmoredOutputStream armoredOutputStream = null;
        try {
            // createTempFile gives each save a fresh unique name, so a re-imported ring gets a new
            // file rather than overwriting the old one.
            final File file = getNewFile(context);

            armoredOutputStream = new ArmoredOutputStream(new FileOutputStream(file));
            armoredOutputStream.setHeader("Version", "Android PGP Lib unspecified");
            armoredOutputStream.setHeader("Charset", "UTF-8");
            keyRing.encode(armoredOutputStream);

            armoredOutputStream.flush();

            // The returned string must match what purgeObsoleteKeys builds with Uri.fromFile, or
            // the file would be treated as obsolete.
            Uri uri = Uri.fromFile(file);

            return uri.toString();
        } finally {
            Io.closeQuietly(armoredOutputStream);
        }
    }

    /**
     * For example, a folder holding key_1.asc, key_2.asc and public_key.asc, with rows listing
     * only key_1's URI, ends up with key_2.asc deleted. The map starts with every file except
     * public_key.asc, and each URI in the key_uri column is removed from it. Whatever remains is
     * deleted.
     */
    void purgeObsoleteKeys(final Context context) {
        final File keysFolder = getKeysFolder(context);
        File[] files = keysFolder.listFiles();

        final Map<String, File> obsoleteKeyFiles = new HashMap<>();
        if(files != null) {
            for (File file : files) {
                if(!PUBLIC_KEY_FILENAME.equals(file.getName())) {
                    Uri uri = Uri.fromFile(file);
                    obsoleteKeyFiles.put(uri.toString(), file);
                }
            }
        }

        final Cursor cursor = PGPProviderClient.listKeyFiles(context, accountId);

        try {
            // With no rows at all, every file except the own public key file is deleted.
            if (cursor.moveToFirst()) {
                do {
                    obsoleteKeyFiles.remove(cursor.getString(cursor.getColumnIndex("key_uri")));
                } while (cursor.moveToNext());
            }
        } finally {
            Io.closeQuietly(cursor);
        }

        for (File file : obsoleteKeyFiles.values()) {
            file.delete();
        }
    }

    public Loader<Cursor> getKeyRingLoader(final Context context) {
        return PGPProviderClient.getKeyRingLoader(context, accountId);
    }

    /**
     * Filtered by the ring row id only, not by account.
     */
    public Loader<Cursor> getSubkeysLoader(final Context context, final long keyId) {
        return PGPProviderClient.getSubkeysLoader(context, keyId);
    }

    public Loader<Cursor> getUsersLoader(final Context context, final long keyId) {
        return PGPProviderClient.getUsersLoader(context, keyId);
    }

    public boolean hasPrivateKey(final Context context) {
        return PGPProviderClient.hasPrivateKey(context, accountId);
    }

    public long getAccountId() {
        return accountId;
    }

    /**
     * Called by every file operation; it creates files/pgp_keys/<accountId> on demand and ignores
     * whether mkdirs succeeded.
     */
    public File getKeysFolder(Context context) {
        final File filesDirectory = context.getFilesDir();
        File dir = new File(filesDirectory, KEYS_DIR_NAME);
        dir = new File(dir, String.valueOf(getAccountId()));
        dir.mkdirs();
        return dir;
    }

    public File getNewFile(final Context context) throws IOException {
        return File.createTempFile("key_", ".asc", getKeysFolder(context));
    }

    private File getOwnPublicKeyFile(Context context) throws IOException {
        final File parentDir = getKeysFolder(context);
        return new File(parentDir, PUBLIC_KEY_FILENAME);
    }

    /**
     * Null until importMyOwnKeyRing has written the file.
     */
    public Uri getOwnPublicKeyFileUri(final Context context) throws IOException {
        final File file = getOwnPublicKeyFile(context);
        if (file.exists()) {
            return Uri.fromFile(file);
        } else {
            return null;
        }
    }

    public static KeyManager fromAccountId(final long accountId) {
        return new KeyManager(accountId);
    }

    public boolean isKeyExistWithEmail(final Context context, final long keyId, final String email) {
        return PGPProviderClient.isKeyExistWithEmail(context, accountId, keyId, email);
    }

    public String getUserId(final Context context, final long userId) {
        return PGPProviderClient.getUserId(context, accountId, userId);
    }

    /**
     * The password goes to the ring id in the first private-key-info row; with no row, nothing is
     * saved.
     */
    public void savePrivateKeyPassword(final Context context, final byte[] privateKeyPassword) {
        final Cursor cursor = PGPProviderClient.getPrivateKeyInfo(context, accountId);

        if (cursor != null && cursor.moveToFirst()) {
            PGPProviderClient.savePrivateKeyPassword(context,
                cursor.getLong(cursor.getColumnIndex("key_ring_id")),
                privateKeyPassword);
        }

        Io.closeQuietly(cursor);
    }

    public byte[] getPrivateKeyPassword(final Context context) {
        final Cursor cursor = PGPProviderClient.getPrivateKeyInfo(context, accountId);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                // Raw bytes from the "pwd" column of the first row; null when the account has no
                // private key info.
                return cursor.getBlob(cursor.getColumnIndex("pwd"));
            }
        } finally {
            Io.closeQuietly(cursor);
        }
        return null;
    }

    public void markChangelogDirty(final Context context) {
        // Set after changelog entries are written on single-ring import and on deletion by ring
        // id; removeAllKeys clears the stored flag instead.
        PGPProviderClient.setChangelogModified(context, accountId, true);
    }

    public boolean isChangelogDirty(final Context context) {
        return PGPProviderClient.isChangelogModified(context, accountId);
    }

    /**
     * Only this method, and removeAllKeys, clear the flag.
     */
    public void cleanChangelogDirty(final Context context) {
        PGPProviderClient.setChangelogModified(context, accountId, false);
    }

}
