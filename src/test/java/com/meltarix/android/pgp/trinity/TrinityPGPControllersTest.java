package com.meltarix.android.pgp.trinity;

import static com.meltarix.android.pgp.trinity.KeyServerAccess.adminPut;
import static com.meltarix.android.pgp.trinity.KeyServerAccess.armoredBytes;
import static com.meltarix.android.pgp.trinity.KeyServerAccess.generator;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import androidx.core.util.Pair;

import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.model.PrivateKeyRecoveryResult;

import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.bcpg.SymmetricKeyAlgorithmTags;
import org.bouncycastle.openpgp.PGPEncryptedDataGenerator;
import org.bouncycastle.openpgp.PGPKeyRingGenerator;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPLiteralDataGenerator;
import org.bouncycastle.openpgp.operator.bc.BcPBEKeyEncryptionMethodGenerator;
import org.bouncycastle.openpgp.operator.bc.BcPGPDataEncryptorBuilder;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Date;

import stubs.pgpkeyserver.PgpKeyServer;

/**
 * Setting up keys with the recovery code (the private key safe) and looking up other people's
 * public keys in the directory, against the key server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TrinityPGPControllersTest {

    private static final String TOKEN = "Bearer alice";
    private static final String CODE = "1234-5678-9012-3456";
    private static PGPKeyRingGenerator alice;
    private static PGPKeyRingGenerator bob;
    private PgpKeyServer server;
    private KeyServerAccess communicator;
    private Context context;
    /** The key store outlives a test (one database a process): each test uses a new account. */
    private static long nextAccount = 50;
    private long accountId;

    @BeforeClass
    public static void generateKeys() throws Exception {
        alice = generator("Alice <alice@example.org>", "secret");
        bob = generator("Bob <bob@example.org>", "bobpw");
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        accountId = nextAccount++;
        server = new PgpKeyServer(0).start();
        communicator = new KeyServerAccess(context, server.serviceUrl(), server.directoryUrl(), TOKEN);
        adminPut(server.adminUrl() + "privatekeysafe", TOKEN, keySafe(CODE));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The key safe as the web front end stores it: key pair and its password, encrypted with the recovery code. */
    private static byte[] keySafe(String code) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ArmoredOutputStream armor = new ArmoredOutputStream(bytes)) {
            PGPEncryptedDataGenerator generator = new PGPEncryptedDataGenerator(
                    new BcPGPDataEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_256).setWithIntegrityPacket(true)
                            .setSecureRandom(new SecureRandom()));
            generator.addMethod(new BcPBEKeyEncryptionMethodGenerator(code.toCharArray()));
            try (OutputStream encrypted = generator.open(armor, new byte[4096])) {
                alice.generateSecretKeyRing().encode(encrypted);
                byte[] password = "Pwd: secret".getBytes(StandardCharsets.UTF_8);
                try (OutputStream literal = new PGPLiteralDataGenerator().open(encrypted, PGPLiteralData.BINARY,
                        "password", password.length, new Date())) {
                    literal.write(password);
                }
            }
        }
        return bytes.toByteArray();
    }

    @Test
    public void recoveryCodeOpensTheKeySafe() throws Exception {
        KeyManager keyManager = KeyManager.fromAccountId(accountId);
        PrivateKeyRecoveryResult result = new TrinityPGPServiceController(context, communicator)
                .downloadAndRecoverKey(CODE, keyManager);

        assertEquals(1, result.getResultCode());
        assertEquals("secret", result.getPassword());
        assertTrue(result.isPgpKeySyncEnabled());
        assertTrue(keyManager.hasPrivateKey(context));
        assertNotNull(keyManager.getValidSigningKey(context, "alice@example.org"));
    }

    @Test
    public void wrongRecoveryCodeImportsNothing() throws Exception {
        KeyManager keyManager = KeyManager.fromAccountId(accountId);
        PrivateKeyRecoveryResult result = new TrinityPGPServiceController(context, communicator)
                .downloadAndRecoverKey("0000-0000-0000-0000", keyManager);

        assertEquals(4, result.getResultCode());
        assertFalse(keyManager.hasPrivateKey(context));
    }

    @Test
    public void publishedKeyIsFoundInTheDirectory() throws Exception {
        adminPut(server.adminUrl() + "publickeys?email=bob@example.org", TOKEN, armoredBytes(bob, false));
        KeyManager keyManager = KeyManager.fromAccountId(accountId);

        Pair<String, InputStream> found = new TrinityPGPPublicDirectoryServiceController(context, communicator)
                .getPublicKeyFromPublicDirectoryByEmail("bob@example.org", accountId);
        assertNotNull(found.first);
        keyManager.importStream(context, found.second, true);
        assertNotNull(keyManager.getValidPublicKeyForEncryption(context, "bob@example.org"));

        try {
            new TrinityPGPPublicDirectoryServiceController(context, communicator)
                    .getPublicKeyFromPublicDirectoryByEmail("carol@example.org", accountId);
            fail("no key published for carol");
        } catch (FileNotFoundException expected) {
        }
    }
}
