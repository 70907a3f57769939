/*
 * Checks CryptoManager with a mail encrypted from Bob to Alice on real OpenPGP key rings generated
 * with BouncyCastle. Both key pairs are created once per class; each side's KeyManager imports its
 * own secret ring and the other side's public ring the first time it is used. Tests encrypt with a
 * right and a wrong signing password, decrypt with a wrong password, and decrypt a copy with one
 * armored character changed, checking the result codes and signature status CryptoManager reports.
 */
package com.meltarix.android.pgp.controller.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.model.DecryptStreamResult;
import com.meltarix.android.pgp.model.EncryptUriResult;

import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.bcpg.PublicKeyAlgorithmTags;
import org.bouncycastle.bcpg.SymmetricKeyAlgorithmTags;
import org.bouncycastle.bcpg.sig.KeyFlags;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.openpgp.PGPKeyRingGenerator;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureSubpacketGenerator;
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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Date;

/**
 * A mail from Bob to Alice, encrypted to Alice's public key and signed (its way into the mail view is
 * PgpMailViewTest's): wrong passwords on either side and a changed message.
 */
@RunWith(RobolectricTestRunner.class)
public class CryptoManagerTest {

    /**
     * Account ids that select each side's separate KeyManager.
     */
    private static final long ALICE = 1;
    private static final long BOB = 2;
    private static final String MESSAGE = "Subject: hello\r\n\r\nMeet me at noon.\r\n";
    private static PGPKeyRingGenerator alice;
    private static PGPKeyRingGenerator bob;

    @BeforeClass
    public static void generateKeys() throws Exception {
        alice = generator("Alice <alice@example.org>", "secret");
        bob = generator("Bob <bob@example.org>", "bobpw");
    }

    private static PGPKeyRingGenerator generator(String userId, String password) throws Exception {
        RSAKeyPairGenerator rsa = new RSAKeyPairGenerator();
        // Public exponent 65537, 1024-bit modulus, prime certainty 12; the same generator makes
        // the master key and the subkey.
        rsa.init(new RSAKeyGenerationParameters(BigInteger.valueOf(0x10001), new SecureRandom(), 1024, 12));
        // Created one minute in the past, so signatures made during the test are not older than
        // the key.
        Date created = new Date(System.currentTimeMillis() - 60_000L);
        BcPGPKeyPair master = new BcPGPKeyPair(PublicKeyAlgorithmTags.RSA_GENERAL, rsa.generateKeyPair(), created);
        BcPGPKeyPair sub = new BcPGPKeyPair(PublicKeyAlgorithmTags.RSA_GENERAL, rsa.generateKeyPair(), created);
        PGPSignatureSubpacketGenerator signHashed = new PGPSignatureSubpacketGenerator();
        // The master key is flagged for signing and certifying; the subkey below is flagged for
        // encryption only.
        signHashed.setKeyFlags(false, KeyFlags.SIGN_DATA | KeyFlags.CERTIFY_OTHER);
        PGPSignatureSubpacketGenerator encHashed = new PGPSignatureSubpacketGenerator();
        encHashed.setKeyFlags(false, KeyFlags.ENCRYPT_COMMS | KeyFlags.ENCRYPT_STORAGE);
        // Positive certification of the user id, SHA-1 checksum for the secret-key protection,
        // SHA-256 signatures, and secret keys encrypted with AES-256 under the given password.
        PGPKeyRingGenerator generator = new PGPKeyRingGenerator(PGPSignature.POSITIVE_CERTIFICATION, master, userId,
                new BcPGPDigestCalculatorProvider().get(HashAlgorithmTags.SHA1), signHashed.generate(), null,
                new BcPGPContentSignerBuilder(PublicKeyAlgorithmTags.RSA_GENERAL, HashAlgorithmTags.SHA256),
                new BcPBESecretKeyEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_256).build(password.toCharArray()));
        generator.addSubKey(sub, encHashed.generate(), null);
        return generator;
    }

    private static InputStream armored(PGPKeyRingGenerator generator, boolean secret) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ArmoredOutputStream out = new ArmoredOutputStream(bytes)) {
            // The secret ring carries the password-protected private keys; the public ring only
            // the public keys.
            if (secret) generator.generateSecretKeyRing().encode(out);
            else generator.generatePublicKeyRing().encode(out);
        }
        // A new stream on every call, so each import reads from the start.
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    /** Bob's side: his key pair and Alice's public key; the encrypted and signed message file. */
    private static File encryptFromBob(Context context, String bobPassword) throws Exception {
        KeyManager bobKeys = KeyManager.fromAccountId(BOB);
        // Imports only the first time, so repeated calls in one run reuse the stored keys instead
        // of importing them again.
        if (!bobKeys.hasPrivateKey(context)) {
            bobKeys.importStream(context, armored(bob, true), false);
            bobKeys.importStream(context, armored(alice, false), false);
        }
        // Looked up by mail address; the asserts stop the test here if either import did not yield
        // a usable key.
        PGPPublicKey aliceKey = bobKeys.getValidPublicKeyForEncryption(context, "alice@example.org");
        PGPSecretKey signingKey = bobKeys.getValidSigningKey(context, "bob@example.org");
        assertNotNull(aliceKey);
        assertNotNull(signingKey);

        File plain = new File(context.getCacheDir(), "outgoing.eml");
        Files.write(plain.toPath(), MESSAGE.getBytes(StandardCharsets.UTF_8));
        // Encrypts the plain file to Alice's key and signs it with Bob's key unlocked by the given
        // password.
        EncryptUriResult encrypted = new CryptoManager().encrypt(context, plain.getPath(),
                Collections.singletonList(aliceKey), signingKey, bobPassword.toCharArray(), bobKeys);
        // A null result means CryptoManager produced no file, such as when Bob's key does not
        // unlock.
        if (encrypted.getResult() == null) {
            return null;
        }
        return new File(encrypted.getResult().getPath());
    }

    /** Alice's side: her own key pair, and Bob's public key read from an attachment's text. */
    private static KeyManager aliceKeys(Context context) throws Exception {
        KeyManager aliceKeys = KeyManager.fromAccountId(ALICE);
        if (!aliceKeys.hasPrivateKey(context)) {
            // Alice imports her own secret ring and Bob's public ring, mirroring Bob's side.
            aliceKeys.importStream(context, armored(alice, true), false);
            aliceKeys.importStream(context, armored(bob, false), false);
        }
        return aliceKeys;
    }

    /**
     * Reads the stream to its end and decodes it as UTF-8.
     */
    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    @Test
    public void wrongPasswordsAreRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The run with the right password comes first, so a file exists to decrypt below.
        File encrypted = encryptFromBob(context, "bobpw");
        // the sender's key does not unlock: nothing is encrypted
        assertEquals(null, encryptFromBob(context, "wrong"));
        DecryptStreamResult result = new CryptoManager().decrypt(context, new FileInputStream(encrypted),
                aliceKeys(context), "wrong".toCharArray(), "bob@example.org", null);
        assertEquals(8, result.getResultCode());
    }

    @Test
    public void tamperedMessageDoesNotVerify() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File encrypted = encryptFromBob(context, "bobpw");
        // The armored output is ASCII text, so one character can be swapped without breaking the
        // encoding of the rest.
        String armoredText = new String(Files.readAllBytes(encrypted.toPath()), StandardCharsets.US_ASCII);
        // flip one character in the middle of the armored body
        int at = armoredText.indexOf("\n\n") + 60;
        // The replacement always differs from the original: 'A' becomes 'B', anything else becomes
        // 'A'.
        char flipped = armoredText.charAt(at) == 'A' ? 'B' : 'A';
        File tampered = new File(context.getCacheDir(), "tampered.asc");
        try (FileOutputStream out = new FileOutputStream(tampered)) {
            out.write((armoredText.substring(0, at) + flipped + armoredText.substring(at + 1)).getBytes(StandardCharsets.US_ASCII));
        }

        DecryptStreamResult result = new CryptoManager().decrypt(context, new FileInputStream(tampered),
                aliceKeys(context), "secret".toCharArray(), "bob@example.org", null);
        // either the message no longer decrypts, or what comes out does not verify
        if (result.getResultCode() == 1) {
            // The signature status is checked only after the whole decrypted stream has been read.
            read(result.getResult());
            assertNotEquals(1, result.getSignatureStatus());
        } else {
            assertNotEquals(1, result.getResultCode());
        }
    }
}
