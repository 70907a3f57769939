/*
 * Checks PGPProviderClient's queries on rings that PGPKeyRingCollectionWrapper reads from armored
 * text and that store() saves as an armored file plus ring, user and key rows under ACCOUNT.
 * @BeforeClass builds three RSA rings with the local generator; one of them is backdated an hour
 * and expires one second after creation, so it is already expired when the tests run. The tests
 * cover listing a key pair and unlocking its private part, an expired key that is refused for
 * encryption yet still reported, and key ids that collide across rings.
 */
package com.meltarix.android.pgp.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.util.Pair;

import com.meltarix.android.pgp.openpgp.PGPKeyInfoWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyRingCollectionWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyRingWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyWrapper;

import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.bcpg.PublicKeyAlgorithmTags;
import org.bouncycastle.bcpg.SymmetricKeyAlgorithmTags;
import org.bouncycastle.bcpg.sig.KeyFlags;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.openpgp.PGPKeyPair;
import org.bouncycastle.openpgp.PGPKeyRingGenerator;
import org.bouncycastle.openpgp.PGPPrivateKey;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureSubpacketGenerator;
import org.bouncycastle.openpgp.operator.bc.BcPBESecretKeyDecryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPBESecretKeyEncryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPContentSignerBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPDigestCalculatorProvider;
import org.bouncycastle.openpgp.operator.bc.BcPGPKeyPair;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Keys as PGPKeyRingCollectionWrapper reads them from armored text and the key store keeps and
 * finds them (the import steps of KeyManager.importKeyRing).
 */
@RunWith(RobolectricTestRunner.class)
public class PGPProviderClientTest {

    /**
     * Every test stores and queries under this one account id.
     */
    private static final long ACCOUNT = 7;
    private static PGPKeyRingGenerator alice;
    private static PGPKeyRingGenerator bob;
    private static PGPKeyRingGenerator expired;

    @BeforeClass
    public static void generateKeys() throws Exception {
        // validSeconds 0 gives keys created now with no expiry; only the third generator gets 1
        // second.
        alice = generator("Alice <alice@example.org>", "secret", 0);
        bob = generator("Bob <bob@example.org>", "bobpw", 0);
        expired = generator("Old <old@example.org>", "pw", 1);
    }

    /** An RSA key pair: a signing master key and an encryption subkey, both locked with the password. */
    private static PGPKeyRingGenerator generator(String userId, String password, long validSeconds) throws Exception {
        RSAKeyPairGenerator rsa = new RSAKeyPairGenerator();
        // The parameters are the public exponent, the random source, the modulus size in bits
        // (1024) and the prime test certainty (12).
        rsa.init(new RSAKeyGenerationParameters(BigInteger.valueOf(0x10001), new SecureRandom(), 1024, 12));
        // With validSeconds > 0, creation is set 3,600,000 ms (one hour) back and the expiry is
        // validSeconds after creation; with 1 the key expired 3599 seconds before the test runs.
        // With 0, creation is now and no expiry is written.
        Date created = validSeconds > 0 ? new Date(System.currentTimeMillis() - 3600_000L) : new Date();
        PGPKeyPair master = new BcPGPKeyPair(PublicKeyAlgorithmTags.RSA_SIGN, rsa.generateKeyPair(), created);
        PGPKeyPair sub = new BcPGPKeyPair(PublicKeyAlgorithmTags.RSA_ENCRYPT, rsa.generateKeyPair(), created);
        PGPSignatureSubpacketGenerator signHashed = new PGPSignatureSubpacketGenerator();
        // The master key is flagged for signing and certifying, and the subkey's binding carries
        // the encryption flags, so the subkey is the ring's only encryption key.
        signHashed.setKeyFlags(false, KeyFlags.SIGN_DATA | KeyFlags.CERTIFY_OTHER);
        if (validSeconds > 0) signHashed.setKeyExpirationTime(false, validSeconds);
        PGPSignatureSubpacketGenerator encHashed = new PGPSignatureSubpacketGenerator();
        encHashed.setKeyFlags(false, KeyFlags.ENCRYPT_COMMS | KeyFlags.ENCRYPT_STORAGE);
        // The SHA-1 calculator serves as the checksum calculator for the locked secret keys;
        // certifications are signed with SHA-256, and secret keys are locked with AES-256 under
        // the password.
        PGPKeyRingGenerator generator = new PGPKeyRingGenerator(PGPSignature.POSITIVE_CERTIFICATION, master, userId,
                new BcPGPDigestCalculatorProvider().get(HashAlgorithmTags.SHA1), signHashed.generate(), null,
                new BcPGPContentSignerBuilder(PublicKeyAlgorithmTags.RSA_SIGN, HashAlgorithmTags.SHA256),
                new BcPBESecretKeyEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_256).build(password.toCharArray()));
        generator.addSubKey(sub, encHashed.generate(), null);
        return generator;
    }

    private static String armored(PGPKeyRingGenerator generator, boolean secret) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the armor stream in try-with-resources writes the armor footer before the bytes
        // are read out.
        try (ArmoredOutputStream out = new ArmoredOutputStream(bytes)) {
            if (secret) generator.generateSecretKeyRing().encode(out);
            else generator.generatePublicKeyRing().encode(out);
        }
        return bytes.toString("US-ASCII");
    }

    /** What KeyManager does for one ring: the armored file, then the ring, user and key rows. */
    private static void store(Context context, PGPKeyRingWrapper ring) throws Exception {
        // Each ring gets its own file in the files directory, and that file's URI is stored with
        // every key row of the ring.
        File file = File.createTempFile("key_", ".asc", context.getFilesDir());
        try (ArmoredOutputStream out = new ArmoredOutputStream(new FileOutputStream(file))) {
            ring.encode(out);
        }
        // insertKeyRing returns the ring's row id, which the user and key rows below point to, so
        // the ring row must be inserted first.
        long id = PGPProviderClient.insertKeyRing(context, ACCOUNT, ring);
        for (String userId : ring.getUserIds()) PGPProviderClient.insertUser(context, userId, id);
        for (PGPKeyWrapper key : ring.getKeys()) PGPProviderClient.insertKey(context, key, id, Uri.fromFile(file).toString());
    }

    private static List<PGPKeyRingWrapper> read(String text) throws Exception {
        // Returns every ring found in the text, so several armored blocks joined by a newline give
        // a list of several rings.
        return PGPKeyRingCollectionWrapper.read(new ByteArrayInputStream(text.getBytes("US-ASCII"))).getKeyRings();
    }

    @Test
    public void importedKeyPairIsListedAndUnlocksWithItsPassword() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A secret alice ring and a public bob ring in one text; the list follows the text order,
        // alice first.
        List<PGPKeyRingWrapper> rings = read(armored(alice, true) + "\n" + armored(bob, false));
        assertEquals(2, rings.size());
        for (PGPKeyRingWrapper ring : rings) store(context, ring);

        // The cursor closes through try-with-resources; the first row must be alice's private ring
        // and the second bob's, so the row order is part of the check.
        try (Cursor cursor = PGPProviderClient.getKeyRings(context, ACCOUNT)) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            PGPKeyInfoWrapper first = new PGPKeyInfoWrapper(cursor);
            assertEquals("private", first.getType());
            assertEquals("alice@example.org", first.getEmail());
            cursor.moveToNext();
            assertEquals("Bob", new PGPKeyInfoWrapper(cursor).getName());
        }
        assertTrue(PGPProviderClient.hasPrivateKey(context, ACCOUNT));

        // the encryption subkey of alice is found by address and its private part opens with the password
        Pair<Long, InputStream> encryption = PGPProviderClient.getValidPublicKeyForEncryption(context, ACCOUNT, "ALICE@example.org");
        assertNotNull(encryption);
        encryption.second.close();
        // The private ring fetched by that key id is read back, and its subkey is unlocked with
        // the alice password; equal key ids show the ring holds the encryption subkey.
        InputStream privateRing = PGPProviderClient.getPrivateKey(context, ACCOUNT, encryption.first);
        PGPSecretKeyRing secret = (PGPSecretKeyRing) read(new String(toBytes(privateRing), "US-ASCII")).get(0).getKeyRing();
        PGPPrivateKey key = secret.getSecretKey(encryption.first)
                .extractPrivateKey(new BcPBESecretKeyDecryptorBuilder(new BcPGPDigestCalculatorProvider()).build("secret".toCharArray()));
        assertEquals((long) encryption.first, key.getKeyID());
        // Only a public ring is stored for bob's master key id, so there is no private key to
        // return.
        assertNull(PGPProviderClient.getPrivateKey(context, ACCOUNT, bob.generatePublicKeyRing().getPublicKey().getKeyID()));
    }

    @Test
    public void expiredKeyIsNotOfferedForEncryption() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        store(context, read(armored(expired, false)).get(0));
        // Both rings are stored, so the checks below tell the expired key apart from a valid one.
        store(context, read(armored(bob, false)).get(0));

        // Confirms the one-second expiry has passed, so the null below comes from the expiry.
        assertTrue(read(armored(expired, false)).get(0).getMasterKey().isExpired());
        assertNull(PGPProviderClient.getValidPublicKeyForEncryption(context, ACCOUNT, "old@example.org"));
        assertTrue(PGPProviderClient.hasInvalidPublicKey(context, ACCOUNT, "old@example.org"));
        assertFalse(PGPProviderClient.hasInvalidPublicKey(context, ACCOUNT, "bob@example.org"));
        // Of the two addresses asked about, only the one whose key has expired is returned.
        assertEquals(Collections.singleton("old@example.org"), PGPProviderClient.getEmailAddressesInvalidForEncryption(context, ACCOUNT,
                new HashSet<>(java.util.Arrays.asList("old@example.org", "bob@example.org"))));
    }

    @Test
    public void subkeyOfAnotherRingIsACollision() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PGPKeyRingWrapper ring = read(armored(bob, false)).get(0);
        store(context, ring);
        // The test takes index 1 as the encryption subkey that follows the master key.
        long subkey = ring.getKeys().get(1).getKeyId();
        // Against its own master key id the subkey is not a collision; against another master id,
        // here 42, the same subkey id already stored under bob's ring is one.
        assertFalse(PGPProviderClient.hasKeyIdCollisions(context, ACCOUNT, ring.getMasterKey().getKeyId(), Collections.singletonList(subkey)));
        assertTrue(PGPProviderClient.hasKeyIdCollisions(context, ACCOUNT, 42L, Collections.singletonList(subkey)));
    }

    private static byte[] toBytes(InputStream in) throws Exception {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
