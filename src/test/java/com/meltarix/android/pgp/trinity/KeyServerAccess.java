/*
 * Implements both communicator interfaces over two Retrofit services built for the given service
 * and directory URLs, sending the one stored token with every call and running each call
 * synchronously. Static helpers build the tests' key material: a key ring generator, its armored
 * bytes or stream, and a key safe that seals a secret ring and its password under a code. adminPut
 * loads data into the server over plain HTTP. Tests pass an instance wherever KeySync or the
 * directory controller take a communicator.
 */
package com.meltarix.android.pgp.trinity;

import android.content.Context;

import com.meltarix.android.pgp.trinity.rest.PgpDirectoryCommunicator;
import com.meltarix.android.pgp.trinity.rest.PgpServiceCommunicator;
import com.meltarix.android.pgp.trinity.rest.TrinityPGPDirectoryRestService;
import com.meltarix.android.pgp.trinity.rest.TrinityPGPRestService;
import com.meltarix.android.pgp.trinity.rest.data.PGPSettings;
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;

import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.bcpg.PublicKeyAlgorithmTags;
import org.bouncycastle.bcpg.SymmetricKeyAlgorithmTags;
import org.bouncycastle.bcpg.sig.KeyFlags;
import org.bouncycastle.crypto.generators.RSAKeyPairGenerator;
import org.bouncycastle.crypto.params.RSAKeyGenerationParameters;
import org.bouncycastle.openpgp.PGPEncryptedDataGenerator;
import org.bouncycastle.openpgp.PGPKeyRingGenerator;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPLiteralDataGenerator;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureSubpacketGenerator;
import org.bouncycastle.openpgp.operator.bc.BcPBEKeyEncryptionMethodGenerator;
import org.bouncycastle.openpgp.operator.bc.BcPBESecretKeyEncryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPDataEncryptorBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPContentSignerBuilder;
import org.bouncycastle.openpgp.operator.bc.BcPGPDigestCalculatorProvider;
import org.bouncycastle.openpgp.operator.bc.BcPGPKeyPair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Date;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/**
 * The host's access to the PGP services (as the mail app's PGP network communicators give it to
 * the module: one account token, the service built by the app's {@link RetrofitServiceBuilder}) at
 * the key server stand-in, and the keys of the tests.
 */
public final class KeyServerAccess implements PgpServiceCommunicator, PgpDirectoryCommunicator {

    /**
     * Passed unchanged as the token argument of every service call ("Bearer alice" in the tests);
     * adminPut takes its own token.
     */
    private final String token;
    private final TrinityPGPRestService service;
    private final TrinityPGPDirectoryRestService directory;

    public KeyServerAccess(Context context, String serviceUrl, String directoryUrl, String token) {
        this.token = token;
        // Two builders, because the settings and changelog calls and the directory lookup go to
        // separate base URLs.
        service = new RetrofitServiceBuilder(context, serviceUrl).build(TrinityPGPRestService.class);
        directory = new RetrofitServiceBuilder(context, directoryUrl).build(TrinityPGPDirectoryRestService.class);
    }

    /**
     * Runs the call on the calling thread and rethrows an IOException unchecked, since the
     * interface methods declare none; an HTTP error status still comes back as a Response for the
     * caller to inspect.
     */
    private static <T> Response<T> execute(Call<T> call) {
        try {
            return call.execute();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override public Response<PGPSettings> getPGPSettings() { return execute(service.getPGPSettings(token)); }
    @Override public Response<ResponseBody> getPrivateKeySafe() { return execute(service.getPrivateKeySafe(token)); }
    @Override public Response<ResponseBody> getEncryptedChangelog(String eTag) { return execute(service.getEncryptedChangelog(token, eTag)); }
    @Override public Response<ResponseBody> putEncryptedChangelog(String eTag, RequestBody body) { return execute(service.putEncryptedChangelog(token, eTag, body)); }
    @Override public Response<ResponseBody> deleteEncryptedChangelog() { return execute(service.deleteEncryptedChangelog(token)); }
    @Override public Response<ResponseBody> getPublicKeyByEmail(String email, String eTag) { return execute(directory.getPublicKeyByEmail(token, email, eTag)); }

    /** A PUT to one of the key server's helper endpoints (what the web front end does). */
    public static void adminPut(String url, String token, byte[] body) throws IOException {
        // The method and the Authorization header are set before getOutputStream, which opens the
        // connection; the connection is not closed or disconnected afterwards.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("PUT");
        connection.setRequestProperty("Authorization", token);
        connection.setDoOutput(true);
        connection.getOutputStream().write(body);
        // Any status but 204 No Content, including 200, is treated as a failure.
        if (connection.getResponseCode() != 204) {
            throw new IOException("admin PUT " + url + ": " + connection.getResponseCode());
        }
    }

    /** An RSA key pair (certify/sign master key, encryption subkey) locked with the password. */
    public static PGPKeyRingGenerator generator(String userId, String password) throws Exception {
        RSAKeyPairGenerator rsa = new RSAKeyPairGenerator();
        rsa.init(new RSAKeyGenerationParameters(BigInteger.valueOf(0x10001), new SecureRandom(), 1024, 12));
        // Created a minute in the past, so the keys and their self-signatures already predate
        // anything done right after generation.
        Date created = new Date(System.currentTimeMillis() - 60_000L);
        // Both keys use RSA_GENERAL; the key flags below, not the algorithm, decide which one
        // signs and which one encrypts.
        BcPGPKeyPair master = new BcPGPKeyPair(PublicKeyAlgorithmTags.RSA_GENERAL, rsa.generateKeyPair(), created);
        BcPGPKeyPair sub = new BcPGPKeyPair(PublicKeyAlgorithmTags.RSA_GENERAL, rsa.generateKeyPair(), created);
        PGPSignatureSubpacketGenerator signHashed = new PGPSignatureSubpacketGenerator();
        signHashed.setKeyFlags(false, KeyFlags.SIGN_DATA | KeyFlags.CERTIFY_OTHER);
        PGPSignatureSubpacketGenerator encHashed = new PGPSignatureSubpacketGenerator();
        encHashed.setKeyFlags(false, KeyFlags.ENCRYPT_COMMS | KeyFlags.ENCRYPT_STORAGE);
        // No expiration subpacket is set, so these keys never expire.
        PGPKeyRingGenerator generator = new PGPKeyRingGenerator(PGPSignature.POSITIVE_CERTIFICATION, master, userId,
                new BcPGPDigestCalculatorProvider().get(HashAlgorithmTags.SHA1), signHashed.generate(), null,
                new BcPGPContentSignerBuilder(PublicKeyAlgorithmTags.RSA_GENERAL, HashAlgorithmTags.SHA256),
                new BcPBESecretKeyEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_256).build(password.toCharArray()));
        generator.addSubKey(sub, encHashed.generate(), null);
        return generator;
    }

    public static byte[] armoredBytes(PGPKeyRingGenerator generator, boolean secret) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The armor stream closes before toByteArray, so the footer is included; a secret ring
        // keeps its keys locked with the generator's password.
        try (ArmoredOutputStream out = new ArmoredOutputStream(bytes)) {
            if (secret) generator.generateSecretKeyRing().encode(out);
            else generator.generatePublicKeyRing().encode(out);
        }
        return bytes.toByteArray();
    }

    public static InputStream armored(PGPKeyRingGenerator generator, boolean secret) throws Exception {
        // Encodes again on every call, so each caller gets a new stream positioned at the start.
        return new ByteArrayInputStream(armoredBytes(generator, secret));
    }

    /** The key safe as the web front end stores it: the key pair and its password, encrypted with the recovery code. */
    public static byte[] keySafe(PGPKeyRingGenerator keyPair, String password, String code) throws Exception {
        // Layered from the outside in: ASCII armor, then an AES-256 packet with an integrity
        // packet whose key comes from the code, then the secret ring packets, then a literal
        // packet holding "Pwd: " and the password.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ArmoredOutputStream armor = new ArmoredOutputStream(bytes)) {
            PGPEncryptedDataGenerator generator = new PGPEncryptedDataGenerator(
                    new BcPGPDataEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_256).setWithIntegrityPacket(true)
                            .setSecureRandom(new SecureRandom()));
            generator.addMethod(new BcPBEKeyEncryptionMethodGenerator(code.toCharArray()));
            // Because a buffer is given, the encrypted stream is written in partial-length
            // packets, so its total size need not be known in advance.
            try (OutputStream encrypted = generator.open(armor, new byte[4096])) {
                keyPair.generateSecretKeyRing().encode(encrypted);
                // The literal packet declares pwd.length up front, so exactly those bytes must be
                // written; closing the nested streams in turn ends the literal, encrypted and
                // armor layers.
                byte[] pwd = ("Pwd: " + password).getBytes(StandardCharsets.UTF_8);
                try (OutputStream literal = new PGPLiteralDataGenerator().open(encrypted, PGPLiteralData.BINARY,
                        "password", pwd.length, new Date())) {
                    literal.write(pwd);
                }
            }
        }
        return bytes.toByteArray();
    }
}
