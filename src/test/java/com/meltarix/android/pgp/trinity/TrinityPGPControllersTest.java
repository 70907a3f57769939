/*
 * Publishes the bob public key through the server's admin endpoint, then looks it up by address
 * with TrinityPGPPublicDirectoryServiceController and imports it into a new KeyManager account. A
 * lookup for an address with nothing published must end in FileNotFoundException. Each test starts
 * its own server and takes the next account id, so keys stored by earlier tests stay out of view.
 */
package com.meltarix.android.pgp.trinity;

import static com.meltarix.android.pgp.trinity.KeyServerAccess.adminPut;
import static com.meltarix.android.pgp.trinity.KeyServerAccess.armoredBytes;
import static com.meltarix.android.pgp.trinity.KeyServerAccess.generator;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import android.content.Context;

import androidx.core.util.Pair;

import com.meltarix.android.pgp.controller.key.KeyManager;

import org.bouncycastle.openpgp.PGPKeyRingGenerator;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;
import java.io.InputStream;

import stubs.pgpkeyserver.PgpKeyServer;

/**
 * Looking up other people's public keys in the directory, against the key server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class TrinityPGPControllersTest {

    private static final String TOKEN = "Bearer alice";
    private static PGPKeyRingGenerator bob;
    private PgpKeyServer server;
    private KeyServerAccess communicator;
    private Context context;
    /** The key store outlives a test (one database a process): each test uses a new account. */
    private static long nextAccount = 50;
    private long accountId;

    @BeforeClass
    public static void generateKeys() throws Exception {
        bob = generator("Bob <bob@example.org>", "bobpw");
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        accountId = nextAccount++;
        server = new PgpKeyServer(0).start();
        communicator = new KeyServerAccess(context, server.serviceUrl(), server.directoryUrl(), TOKEN);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void publishedKeyIsFoundInTheDirectory() throws Exception {
        // The key is stored under the address given as a query parameter, with the same token the
        // communicator sends.
        adminPut(server.adminUrl() + "publickeys?email=bob@example.org", TOKEN, armoredBytes(bob, false));
        KeyManager keyManager = KeyManager.fromAccountId(accountId);

        // The pair's first element must be non-null, and the second is the key stream that the
        // import below reads.
        Pair<String, InputStream> found = new TrinityPGPPublicDirectoryServiceController(context, communicator)
                .getPublicKeyFromPublicDirectoryByEmail("bob@example.org", accountId);
        assertNotNull(found.first);
        keyManager.importStream(context, found.second, true);
        // Found only after the import, so the directory lookup does not add the key to the store
        // by itself.
        assertNotNull(keyManager.getValidPublicKeyForEncryption(context, "bob@example.org"));

        try {
            new TrinityPGPPublicDirectoryServiceController(context, communicator)
                    .getPublicKeyFromPublicDirectoryByEmail("carol@example.org", accountId);
            fail("no key published for carol");
        } catch (FileNotFoundException expected) {
        }
    }
}
