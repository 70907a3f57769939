/*
 * Runs KeySync between two KeyManager key stores of one address against a local PgpKeyServer and
 * checks that public key imports and deletions reach the other store through the server's
 * encrypted changelog. setUp gives each test a new server and two new account ids. device() loads
 * the alice secret ring into a store, and importBob adds a public ring the way a user import does.
 * sync and assertSyncNeeded call KeySync with the shared communicator and a working directory for
 * each device. The race test wraps the communicator so that another sync lands between download
 * and upload, and the last test checks that a wrong password opens nothing.
 */
package com.meltarix.android.pgp.controller.key;

import static com.meltarix.android.pgp.trinity.KeyServerAccess.armored;
import static com.meltarix.android.pgp.trinity.KeyServerAccess.generator;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.meltarix.android.pgp.db.PGPProviderClient;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.openpgp.PGPKeyRingCollectionWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyRingWrapper;
import com.meltarix.android.pgp.trinity.KeyServerAccess;
import com.meltarix.android.pgp.trinity.rest.PgpServiceCommunicator;
import com.meltarix.android.pgp.trinity.rest.data.PGPSettings;

import org.bouncycastle.openpgp.PGPKeyRingGenerator;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

import stubs.pgpkeyserver.PgpKeyServer;

/**
 * Two devices of one account share their public keys through the PGP service's encrypted key ring
 * changelog, kept by the key server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class KeySyncTest {

    /**
     * The address both devices sync under; it is the address in the user id given to the alice
     * generator.
     */
    private static final String ADDRESS = "alice@example.org";
    private static PGPKeyRingGenerator alice;
    private static PGPKeyRingGenerator bob;
    private PgpKeyServer server;
    private KeyServerAccess communicator;
    private Context context;
    /** The key store outlives a test (one database a process): each test's devices are new accounts. */
    private static long nextAccount = 10;
    /**
     * Taken from nextAccount in setUp: 10 and 11 in the first test that runs, 12 and 13 in the
     * next, so no test finds rows that another one stored.
     */
    private long id1;
    private long id2;

    @BeforeClass
    public static void generateKeys() throws Exception {
        alice = generator("Alice <" + ADDRESS + ">", "secret");
        bob = generator("Bob <bob@example.org>", "bobpw");
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        id1 = nextAccount++;
        id2 = nextAccount++;
        // A new server for each test, stopped again in tearDown; the communicator is rebuilt
        // against its URLs every time.
        server = new PgpKeyServer(0).start();
        // Both devices go through this one communicator and token, as two devices of the same
        // account would.
        communicator = new KeyServerAccess(context, server.serviceUrl(), server.directoryUrl(), "Bearer alice");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A device of the account: its key store holds Alice's key pair. */
    private KeyManager device(long accountId) throws Exception {
        // Each call builds its own KeyManager for the account id, so device(id1) and device(id2)
        // are separate stores that only the sync connects.
        KeyManager keyManager = KeyManager.fromAccountId(accountId);
        keyManager.importStream(context, armored(alice, true), false);
        return keyManager;
    }

    private File dir(String name) {
        File dir = new File(context.getCacheDir(), name);
        // The subdirectory may not exist yet; the result of mkdirs is ignored, so a directory left
        // from an earlier call is reused.
        dir.mkdirs();
        return dir;
    }

    private void sync(KeyManager device, String password) throws Exception {
        // The working directory is named from the account id (e.g. device10), and assertSyncNeeded
        // uses the same name, so a check and a sync of one device see the same files.
        new KeySync().performSync(context, communicator, device, device.getAccountId(), password, ADDRESS, dir("device" + device.getAccountId()));
    }

    private void assertSyncNeeded(KeyManager device) throws Exception {
        // Passes only when checkIfSyncNeeded throws PrettyGoodException with
        // NO_PRIVATE_KEY_PASSWORD, which these tests take to mean that a sync is due and needs the
        // key password; a normal return reaches fail, and any other code fails the assertEquals.
        try {
            new KeySync().checkIfSyncNeeded(context, communicator, device, device.getAccountId(), ADDRESS, dir("device" + device.getAccountId()));
            fail("sync needed");
        } catch (PrettyGoodException e) {
            assertEquals(PrettyGoodException.NO_PRIVATE_KEY_PASSWORD, e.getExceptionCode());
        }
    }

    private void importBob(KeyManager device) throws Exception {
        // as the user imports a public key: the import is logged for the sync
        device.importKeyRing(context, PGPKeyRingCollectionWrapper.read(armored(bob, false)).getKeyRings().get(0));
    }

    @Test
    public void keyImportedOnOneDeviceReachesTheOther() throws Exception {
        KeyManager device1 = device(id1);
        importBob(device1);
        // The local import alone makes device 1 differ from the server, so a sync is due before
        // any sync has run.
        assertSyncNeeded(device1);
        sync(device1, "secret");
        // nothing changed on the server nor locally: no sync needed
        new KeySync().checkIfSyncNeeded(context, communicator, device1, id1, ADDRESS, dir("device" + id1));

        KeyManager device2 = device(id2);
        // Before its first sync, device 2 holds only the alice pair, so it finds no encryption key
        // for bob's address.
        assertNull(device2.getValidPublicKeyForEncryption(context, "bob@example.org"));
        assertSyncNeeded(device2);
        sync(device2, "secret");
        assertNotNull(device2.getValidPublicKeyForEncryption(context, "bob@example.org"));

        // device 2 uploaded a new version: device 1 is behind
        assertSyncNeeded(device1);
    }

    @Test
    public void keyDeletedOnOneDeviceIsDeletedOnTheOther() throws Exception {
        KeyManager device1 = device(id1);
        importBob(device1);
        sync(device1, "secret");
        KeyManager device2 = device(id2);
        sync(device2, "secret");

        // The ring is parsed anew from the same bob generator, so its fingerprint matches the one
        // both devices stored.
        PGPKeyRingWrapper bobRing = PGPKeyRingCollectionWrapper.read(armored(bob, false)).getKeyRings().get(0);
        String fingerprint = bobRing.getMasterKey().getFingerprintEncoded();
        // The removal goes through KeyManager, so it is recorded for the next sync in the same way
        // importBob records an import.
        device2.removeKeyRingByKeyRingId(context, PGPProviderClient.getKeyRingIdByFingerprint(context, id2, fingerprint));
        sync(device2, "secret");

        // Device 1 pulls the changelog that now carries the deletion; a result of -1 from
        // getKeyRingIdByFingerprint shows that no ring row with that fingerprint is left.
        sync(device1, "secret");
        assertNull(device1.getValidPublicKeyForEncryption(context, "bob@example.org"));
        assertEquals(-1, PGPProviderClient.getKeyRingIdByFingerprint(context, id1, fingerprint));
    }

    @Test
    public void uploadOverANewerChangelogIsRefusedAndTheChangeStaysForTheNextSync() throws Exception {
        KeyManager device1 = device(id1);
        // The server now holds a changelog from device 1, which device 1 will replace during
        // device 2's sync.
        sync(device1, "secret");
        KeyManager device2 = device(id2);
        importBob(device2);
        // device 1 uploads while device 2 is between its download and its upload
        PgpServiceCommunicator racing = new PgpServiceCommunicator() {
            @Override public Response<PGPSettings> getPGPSettings() { return communicator.getPGPSettings(); }
            @Override public Response<ResponseBody> getPrivateKeySafe() { return communicator.getPrivateKeySafe(); }
            // Only the download is wrapped: it returns the response fetched before device 1's
            // sync, so device 2 then uploads over a newer changelog, and the server answers 412
            // Precondition Failed.
            @Override public Response<ResponseBody> getEncryptedChangelog(String eTag) {
                Response<ResponseBody> response = communicator.getEncryptedChangelog(eTag);
                try {
                    sync(device1, "secret");
                } catch (Exception e) {
                    // The override cannot throw checked exceptions; as an AssertionError, a
                    // failing inner sync fails the test instead of being caught as the expected
                    // IOException.
                    throw new AssertionError(e);
                }
                return response;
            }
            @Override public Response<ResponseBody> putEncryptedChangelog(String eTag, RequestBody body) { return communicator.putEncryptedChangelog(eTag, body); }
            @Override public Response<ResponseBody> deleteEncryptedChangelog() { return communicator.deleteEncryptedChangelog(); }
        };
        try {
            new KeySync().performSync(context, racing, device2, id2, "secret", ADDRESS, dir("device" + id2));
            fail("stale upload");
        } catch (IOException e) {
            assertEquals("changelog upload failed: 412", e.getMessage());
        }
        // The refused upload leaves device 2's import marked as unsynced.
        assertTrue(device2.isChangelogDirty(context));

        // Device 2 now merges the newer changelog and uploads; only after that does device 1
        // receive the bob key.
        sync(device2, "secret");
        sync(device1, "secret");
        assertNotNull(device1.getValidPublicKeyForEncryption(context, "bob@example.org"));
    }

    @Test
    public void wrongPasswordDoesNotOpenTheServersChangelog() throws Exception {
        KeyManager device1 = device(id1);
        importBob(device1);
        sync(device1, "secret");

        KeyManager device2 = device(id2);
        try {
            // The keys were locked with "secret", so this password must fail with
            // WRONG_PRIVATE_KEY_PASSWORD before anything from device 1's changelog is imported.
            sync(device2, "wrong");
            fail("wrong password");
        } catch (PrettyGoodException e) {
            assertEquals(PrettyGoodException.WRONG_PRIVATE_KEY_PASSWORD, e.getExceptionCode());
        }
        assertNull(device2.getValidPublicKeyForEncryption(context, "bob@example.org"));
    }
}
