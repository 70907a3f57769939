package com.meltarix.android.pgp.controller.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Context;

import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.openpgp.PGPKeyRingCollectionWrapper;
import com.meltarix.android.pgp.trinity.rest.PgpServiceCommunicator;
import com.meltarix.android.pgp.trinity.rest.TrinityPGPRestService;
import com.meltarix.android.pgp.trinity.rest.data.PGPSettings;

import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.bcpg.PublicKeyAlgorithmTags;
import org.bouncycastle.bcpg.SymmetricKeyAlgorithmTags;
import org.bouncycastle.bcpg.sig.KeyFlags;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.openpgp.PGPKeyRingGenerator;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureSubpacketGenerator;
import org.bouncycastle.openpgp.operator.bc.BcPBESecretKeyEncryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPContentSignerBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPDigestCalculatorProvider;
import org.bouncycastle.openpgp.operator.bc.BcPGPKeyPair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Date;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Two devices of one account share its public keys through the PGP service's encrypted key ring
 * changelog (served here by MockWebServer, answering as the service does: 404 before the first
 * upload, ETag on upload, 304 when unchanged).
 */
@RunWith(RobolectricTestRunner.class)
public class KeySyncTest {

    private static final String ADDRESS = "alice@example.org";
    private MockWebServer server;
    private PgpServiceCommunicator communicator;
    private Context context;

    @Before
    public void setUp() throws IOException {
        context = RuntimeEnvironment.getApplication();
        server = new MockWebServer();
        server.start();
        TrinityPGPRestService service = new Retrofit.Builder().baseUrl(server.url("/pgp/")).build()
                .create(TrinityPGPRestService.class);
        communicator = new PgpServiceCommunicator() {
            @Override public Response<PGPSettings> getPGPSettings() { throw new UnsupportedOperationException(); }
            @Override public Response<ResponseBody> getPrivateKeySafe() { throw new UnsupportedOperationException(); }
            @Override public Response<ResponseBody> getEncryptedChangelog(String eTag) {
                return execute(() -> service.getEncryptedChangelog("Bearer t", eTag).execute());
            }
            @Override public Response<ResponseBody> putEncryptedChangelog(String eTag, RequestBody body) {
                return execute(() -> service.putEncryptedChangelog("Bearer t", eTag, body).execute());
            }
            @Override public Response<ResponseBody> deleteEncryptedChangelog() { throw new UnsupportedOperationException(); }
        };
    }

    private interface Call<T> { T run() throws IOException; }

    private static <T> T execute(Call<T> call) {
        try {
            return call.run();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    private static PGPKeyRingGenerator generator(String userId, String password) throws Exception {
        RSAKeyPairGenerator rsa = new RSAKeyPairGenerator();
        rsa.init(new RSAKeyGenerationParameters(BigInteger.valueOf(0x10001), new SecureRandom(), 1024, 12));
        Date created = new Date(System.currentTimeMillis() - 60_000L);
        BcPGPKeyPair master = new BcPGPKeyPair(PublicKeyAlgorithmTags.RSA_GENERAL, rsa.generateKeyPair(), created);
        BcPGPKeyPair sub = new BcPGPKeyPair(PublicKeyAlgorithmTags.RSA_GENERAL, rsa.generateKeyPair(), created);
        PGPSignatureSubpacketGenerator signHashed = new PGPSignatureSubpacketGenerator();
        signHashed.setKeyFlags(false, KeyFlags.SIGN_DATA | KeyFlags.CERTIFY_OTHER);
        PGPSignatureSubpacketGenerator encHashed = new PGPSignatureSubpacketGenerator();
        encHashed.setKeyFlags(false, KeyFlags.ENCRYPT_COMMS | KeyFlags.ENCRYPT_STORAGE);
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
            if (secret) generator.generateSecretKeyRing().encode(out);
            else generator.generatePublicKeyRing().encode(out);
        }
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    @Test
    public void keyImportedOnOneDeviceReachesTheOther() throws Exception {
        PGPKeyRingGenerator alice = generator("Alice <" + ADDRESS + ">", "secret");
        PGPKeyRingGenerator bob = generator("Bob <bob@example.org>", "bobpw");
        File dir1 = new File(context.getCacheDir(), "device1");
        File dir2 = new File(context.getCacheDir(), "device2");
        dir1.mkdirs();
        dir2.mkdirs();

        // device 1 holds Alice's key pair and imports Bob's public key; nothing is on the server yet
        KeyManager device1 = KeyManager.fromAccountId(11);
        device1.importStream(context, armored(alice, true), false);
        // as the user imports a public key: the import is logged for the sync
        device1.importKeyRing(context, PGPKeyRingCollectionWrapper.read(armored(bob, false)).getKeyRings().get(0));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setResponseCode(201).setHeader("ETag", "\"v1\""));
        new KeySync().performSync(context, communicator, device1, 11, "secret", ADDRESS, dir1);
        server.takeRequest();
        RecordedRequest put = server.takeRequest();
        assertEquals("PUT", put.getMethod());
        Buffer uploaded = put.getBody();
        byte[] changelog = uploaded.readByteArray();

        // unchanged on the server and nothing new locally: no sync needed
        server.enqueue(new MockResponse().setResponseCode(304));
        new KeySync().checkIfSyncNeeded(context, communicator, device1, 11, ADDRESS, dir1);
        assertEquals("\"v1\"", server.takeRequest().getHeader("If-None-Match"));

        // device 2 holds only Alice's key pair: it learns of the change, and the sync brings Bob's key
        KeyManager device2 = KeyManager.fromAccountId(12);
        device2.importStream(context, armored(alice, true), false);
        assertNull(device2.getValidPublicKeyForEncryption(context, "bob@example.org"));
        server.enqueue(new MockResponse().setResponseCode(200).setHeader("ETag", "\"v1\"").setBody(new Buffer().write(changelog)));
        try {
            new KeySync().checkIfSyncNeeded(context, communicator, device2, 12, ADDRESS, dir2);
            fail("sync needed");
        } catch (PrettyGoodException e) {
            assertEquals(PrettyGoodException.NO_PRIVATE_KEY_PASSWORD, e.getExceptionCode());
        }
        server.enqueue(new MockResponse().setResponseCode(200).setHeader("ETag", "\"v1\"").setBody(new Buffer().write(changelog)));
        server.enqueue(new MockResponse().setResponseCode(200).setHeader("ETag", "\"v2\""));
        new KeySync().performSync(context, communicator, device2, 12, "secret", ADDRESS, dir2);
        assertNotNull(device2.getValidPublicKeyForEncryption(context, "bob@example.org"));
        server.takeRequest();
        server.takeRequest();
        assertEquals("\"v1\"", server.takeRequest().getHeader("If-Match"));

        // a wrong password does not open the server's changelog
        server.enqueue(new MockResponse().setResponseCode(200).setBody(new Buffer().write(changelog)));
        try {
            new KeySync().performSync(context, communicator, device2, 12, "wrong", ADDRESS, dir2);
            fail("wrong password");
        } catch (PrettyGoodException e) {
            assertEquals(PrettyGoodException.WRONG_PRIVATE_KEY_PASSWORD, e.getExceptionCode());
        }
    }
}
