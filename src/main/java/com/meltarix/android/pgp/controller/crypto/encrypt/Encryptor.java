/*
 * Builds one OpenPGP message from a file by nesting streams from the outside in: the file,
 * optional ASCII armor, public-key encrypted data (AES-256), ZIP-compressed data, then an optional
 * one-pass signature, the literal data and the closing signature. The file is read once, and each
 * chunk feeds both the literal stream and the signature generator. The streams must be closed from
 * the inside out, literal first, because each close writes its packet's end into the next stream
 * out. On failure the partial target file is deleted and only a result code comes back.
 */
package com.meltarix.android.pgp.controller.crypto.encrypt;

import android.content.Context;
import android.net.Uri;

import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.model.EncryptUriResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.bouncycastle.bcpg.ArmoredOutputStream;
import org.bouncycastle.bcpg.CompressionAlgorithmTags;
import org.bouncycastle.bcpg.HashAlgorithmTags;
import org.bouncycastle.bcpg.SymmetricKeyAlgorithmTags;
import org.bouncycastle.openpgp.PGPCompressedDataGenerator;
import org.bouncycastle.openpgp.PGPEncryptedDataGenerator;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPLiteralDataGenerator;
import org.bouncycastle.openpgp.PGPPrivateKey;
import org.bouncycastle.openpgp.PGPPublicKey;
import org.bouncycastle.openpgp.PGPSecretKey;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureGenerator;
import org.bouncycastle.openpgp.PGPSignatureSubpacketGenerator;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPContentSignerBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPDigestCalculatorProviderBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcePBESecretKeyDecryptorBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcePGPDataEncryptorBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcePublicKeyKeyEncryptionMethodGenerator;

import timber.log.Timber;

/**
 * Encrypts a file (the outgoing MIME message) to every given public key and, with a secret key,
 * signs it in the same pass (one-pass signature inside the compressed data). The result is a new
 * file in the cache folder. Result codes: 1 success, 8 the secret key could not be unlocked,
 * 10 the message file could not be read or written, 2 any other failure.
 */
public class Encryptor {

    /**
     * A subfolder of the app's cache dir; createTempFile gives each output a unique name there.
     */
    private static final String ENCRYPTED_DIR = "pgp_encrypted";
    /**
     * 1 << 16 = 65536 bytes. The size serves as the read buffer and as the partial-packet buffers
     * of the encrypted and literal streams.
     */
    private static final int BUFFER_SIZE = 1 << 16;

    public EncryptUriResult encrypt(Context context,
                                    String messagePath,
                                    Collection<PGPPublicKey> encryptionKeys,
                                    boolean armor,
                                    boolean withIntegrityCheck,
                                    String providerName,
                                    PGPSecretKey signingKey,
                                    char[] signingKeyPassword,
                                    KeyManager keyManager) {
        // Stays null without a signing key, which switches off every signing step below.
        PGPPrivateKey privateKey = null;
        if (signingKey != null) {
            try {
                // The key is unlocked before any file is created, so a wrong password returns 8
                // without touching the disk.
                privateKey = signingKey.extractPrivateKey(new JcePBESecretKeyDecryptorBuilder(
                        new JcaPGPDigestCalculatorProviderBuilder().setProvider(providerName).build())
                        .setProvider(providerName).build(signingKeyPassword));
            } catch (PGPException e) {
                Timber.w(e, "cannot unlock the signing key");
                return new EncryptUriResult(null, 8);
            }
        }

        File source = new File(messagePath);
        File target;
        try {
            File dir = new File(context.getCacheDir(), ENCRYPTED_DIR);
            // mkdirs does nothing when the folder exists. If the folder cannot be made,
            // createTempFile throws and the method returns 10.
            dir.mkdirs();
            // The suffix follows the armor flag: .asc for ASCII armored output, .pgp for binary.
            target = File.createTempFile("encrypted_", armor ? ".asc" : ".pgp", dir);
        } catch (IOException e) {
            Timber.e(e, "cannot create the encrypted file");
            return new EncryptUriResult(null, 10);
        }

        // try-with-resources closes the file stream only after the generators below are closed, so
        // their packet ends reach the file.
        try (InputStream in = new FileInputStream(source);
             OutputStream fileOut = new FileOutputStream(target)) {
            // The armor wrapper is not a try resource, so it is closed explicitly further down to
            // write its footer.
            OutputStream out = armor ? new ArmoredOutputStream(fileOut) : fileOut;

            // The integrity packet is optional through withIntegrityCheck; a fresh SecureRandom
            // drives the session key generation.
            PGPEncryptedDataGenerator encryptedDataGenerator = new PGPEncryptedDataGenerator(
                    new JcePGPDataEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_256)
                            .setWithIntegrityPacket(withIntegrityCheck)
                            .setSecureRandom(new SecureRandom())
                            .setProvider(providerName));
            // Each key adds its own encrypted copy of the same session key, so the holder of any
            // one of the matching private keys can decrypt.
            for (PGPPublicKey key : encryptionKeys) {
                encryptedDataGenerator.addMethod(new JcePublicKeyKeyEncryptionMethodGenerator(key).setProvider(providerName));
            }

            // Handing over a buffer makes the generator write partial-length packets, so the total
            // length need not be known beforehand.
            OutputStream encryptedOut = encryptedDataGenerator.open(out, new byte[BUFFER_SIZE]);
            PGPCompressedDataGenerator compressedDataGenerator = new PGPCompressedDataGenerator(CompressionAlgorithmTags.ZIP);
            OutputStream compressedOut = compressedDataGenerator.open(encryptedOut);

            PGPSignatureGenerator signatureGenerator = null;
            if (privateKey != null) {
                // The hash is SHA-256; the key algorithm comes from the signing key's public part.
                signatureGenerator = new PGPSignatureGenerator(new JcaPGPContentSignerBuilder(
                        signingKey.getPublicKey().getAlgorithm(), HashAlgorithmTags.SHA256).setProvider(providerName));
                // BINARY_DOCUMENT signs the bytes unchanged, which matches the BINARY literal data
                // below.
                signatureGenerator.init(PGPSignature.BINARY_DOCUMENT, privateKey);
                Iterator<String> userIds = signingKey.getPublicKey().getUserIDs();
                // Only the first user id, if there is one, goes into a hashed signer-user-id
                // subpacket. A key without user ids gets no hashed subpackets set here.
                if (userIds.hasNext()) {
                    PGPSignatureSubpacketGenerator subpackets = new PGPSignatureSubpacketGenerator();
                    subpackets.setSignerUserID(false, userIds.next());
                    signatureGenerator.setHashedSubpackets(subpackets.generate());
                }
                // The one-pass header has to come before the literal data so that a reader can
                // hash while reading; false marks it as not nested.
                signatureGenerator.generateOnePassVersion(false).encode(compressedOut);
            }

            PGPLiteralDataGenerator literalDataGenerator = new PGPLiteralDataGenerator();
            // The literal packet records the source file's name and its last-modified time.
            OutputStream literalOut = literalDataGenerator.open(compressedOut, PGPLiteralData.BINARY,
                    source.getName(), new Date(source.lastModified()), new byte[BUFFER_SIZE]);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            // An empty file gives an empty literal packet and, when signing, a signature over zero
            // bytes.
            while ((read = in.read(buffer)) > 0) {
                literalOut.write(buffer, 0, read);
                if (signatureGenerator != null) {
                    signatureGenerator.update(buffer, 0, read);
                }
            }
            // This ends only the literal packet; the compressed stream stays open for the closing
            // signature.
            literalDataGenerator.close();

            if (signatureGenerator != null) {
                // The signature goes after the literal data inside the compressed packet, pairing
                // with the one-pass header written before it.
                signatureGenerator.generate().encode(compressedOut);
            }
            // Compressed first, then encrypted: each close flushes its packet into the next stream
            // out.
            compressedDataGenerator.close();
            encryptedDataGenerator.close();
            // Only the armor wrapper is closed here, to write its footer; the plain file stream is
            // left to try-with-resources.
            if (armor) {
                out.close();
            }
        } catch (IOException e) {
            Timber.e(e, "encrypting failed");
            // The half-written file is removed. I/O errors give 10, OpenPGP errors give 2.
            target.delete();
            return new EncryptUriResult(null, 10);
        } catch (PGPException e) {
            Timber.e(e, "encrypting failed");
            target.delete();
            return new EncryptUriResult(null, 2);
        }

        // The caller owns the cache file behind this uri; KeySync, for example, deletes it after
        // reading it.
        return new EncryptUriResult(Uri.fromFile(target), 1);
    }
}
