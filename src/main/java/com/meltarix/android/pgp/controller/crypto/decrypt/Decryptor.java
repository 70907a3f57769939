/*
 * Decrypts OpenPGP messages with Bouncy Castle and reports most failures as numeric result codes
 * instead of exceptions. decrypt runs a fixed pipeline. It reads the encrypted-data list and opens
 * the first public-key entry for which the KeyManager supplies a private key. It then unwraps
 * optional compression and picks a one-pass signature whose signer key passes the key checks.
 * Finally it buffers the literal data in memory while feeding the signature, then checks the
 * integrity packet. decryptEncryptedPrivateKeyFromSetup runs a similar pipeline over a
 * passphrase-encrypted file to recover a secret key ring and a password string; the only shared
 * state is the cancellation callback, which decrypt polls between steps and answers with code 11.
 */
package com.meltarix.android.pgp.controller.crypto.decrypt;

import android.content.Context;

import com.meltarix.android.pgp.controller.crypto.CancelledInterface;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.model.CryptoResult;
import com.meltarix.android.pgp.model.DecryptStreamResult;
import com.meltarix.android.pgp.model.PrivateKeyRecoveryResult;
import com.meltarix.android.pgp.openpgp.PGPKeyWrapper;
import com.meltarix.portal.android.lib.util.Io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.apache.commons.io.IOUtils;
import org.bouncycastle.openpgp.PGPCompressedData;
import org.bouncycastle.openpgp.PGPEncryptedData;
import org.bouncycastle.openpgp.PGPEncryptedDataList;
import org.bouncycastle.openpgp.PGPException;
import org.bouncycastle.openpgp.PGPLiteralData;
import org.bouncycastle.openpgp.PGPObjectFactory;
import org.bouncycastle.openpgp.PGPOnePassSignature;
import org.bouncycastle.openpgp.PGPOnePassSignatureList;
import org.bouncycastle.openpgp.PGPPBEEncryptedData;
import org.bouncycastle.openpgp.PGPPrivateKey;
import org.bouncycastle.openpgp.PGPPublicKeyEncryptedData;
import org.bouncycastle.openpgp.PGPSecretKeyRing;
import org.bouncycastle.openpgp.PGPSignature;
import org.bouncycastle.openpgp.PGPSignatureList;
import org.bouncycastle.openpgp.PGPUtil;
import org.bouncycastle.openpgp.operator.PBEDataDecryptorFactory;
import org.bouncycastle.openpgp.operator.PGPDigestCalculatorProvider;
import org.bouncycastle.openpgp.operator.jcajce.JcaKeyFingerprintCalculator;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPContentVerifierBuilderProvider;
import org.bouncycastle.openpgp.operator.jcajce.JcaPGPDigestCalculatorProviderBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcePBEDataDecryptorFactoryBuilder;
import org.bouncycastle.openpgp.operator.jcajce.JcePublicKeyDataDecryptorFactoryBuilder;

import timber.log.Timber;

/**
 * Per-message data lives in locals; the only fields are the cancel callback and the debug flag.
 */
public class Decryptor {
    /**
     * Marker searched for in the recovered literal text. For "Pwd: secret\n", indexOf gives 0 and
     * adding the 5-character length starts at index 5, so trimming yields "secret".
     */
    private static final String PRIVATE_KEY_PWD_INDICATOR = "Pwd: ";

    /**
     * May be null, in which case isCancelled reports false and nothing can be cancelled.
     */
    private final CancelledInterface cancelInterface;
    /**
     * When true, decrypt throws on non-public-key entries instead of skipping them.
     */
    private boolean onDebug = false;

    public Decryptor(CancelledInterface cancelInterface) {
        this.cancelInterface = cancelInterface;
    }

    /**
     * On success, returns a stream over the fully buffered plaintext plus a signature code. That
     * code is 0 when there is no one-pass signature list or it is empty, and 1 or 2 from verifying
     * against the trailing signature. Otherwise it is whatever step 5 recorded. Parse and
     * decompression errors propagate as IOException or PrettyGoodException.
     */
    public DecryptStreamResult decrypt(Context context, InputStream encryptedIn, KeyManager kem,
                                       char[] encryptionPwd, String providerName, String email) throws IOException, PrettyGoodException {
        InputStream decryptedInStream = null;

        if (encryptedIn == null || context == null) {
            return DecryptStreamResult.createFailedResult(5);
        }

        Timber.d("decrypt started");

        PGPObjectFactory pgpDecryptFactory;
        PGPOnePassSignatureList onePassSignatureList;
        PGPPublicKeyEncryptedData pkEncryptedData = null;

        //step 1
        PGPEncryptedDataList dataList = getEncryptedDataList(encryptedIn);

        // Null when the stream ends before an encrypted-data list is found.
        if (dataList == null) {
            return DecryptStreamResult.createFailedResult(3);
        }

        Iterator it = dataList.getEncryptedDataObjects();

        PGPPrivateKey privateKey = null;

        Timber.d("find private key");

        // Entries are tried in stream order and the loop stops at the first whose data stream
        // opens, so a message for several recipients decrypts with whichever local key comes
        // first.
        while (it.hasNext()) {
            if (isCancelled()) {
                return DecryptStreamResult.createFailedResult(11);
            }

            Object o = it.next();
            if (!(o instanceof PGPPublicKeyEncryptedData)) {
                 /*
                  * Symmetric encrypted data is not supported and is skipped.
                  */
                Timber.w("Symmetric decryption is not supported!");
                // Outside debug mode the entry is only logged and the search continues.
                if (onDebug) {
                    throw new UnsupportedOperationException("Symmetric decryption is not supported! (Code removed, see ANDROID-3816 ");
                }
            } else {
                pkEncryptedData = (PGPPublicKeyEncryptedData) o;
                // An unprotected entry aborts the whole decryption with code 13, even if a later
                // entry is protected.
                if (!pkEncryptedData.isIntegrityProtected()) {
                    return DecryptStreamResult.createFailedResult(13);
                }

                // Overwritten for every public-key entry, so after an unsuccessful loop this holds
                // the lookup for the last public-key entry seen.
                privateKey = kem.getPrivateKey(context, pkEncryptedData.getKeyID(), encryptionPwd);

                if (privateKey != null) {
                    // Null here, on a PGPException or on cancellation, moves the loop to the next
                    // entry.
                    decryptedInStream = getAsymmetricEncryptionStream(pkEncryptedData, privateKey, providerName);
                    if (decryptedInStream != null) {
                        break;
                    }
                }
            }
        }

        // Also catches a cancellation that made getAsymmetricEncryptionStream return null on the
        // last entry.
        if (isCancelled()) {
            return DecryptStreamResult.createFailedResult(11);
        }

        //step 2

        if (privateKey == null) {
            // Reached when there was no public-key entry or the last one's key lookup returned
            // null, even if an earlier entry had a key whose stream failed.
            return DecryptStreamResult.createFailedResult(9);
        }

        if (decryptedInStream == null) {
            return DecryptStreamResult.createFailedResult(4);
        }

        //step 3
        pgpDecryptFactory = new PGPObjectFactory(decryptedInStream, new JcaKeyFingerprintCalculator());

        // The decrypted payload may start with compressed data, a one-pass signature list or the
        // literal data itself.
        Object message = pgpDecryptFactory.nextObject();

        //step 4

        if (message instanceof PGPCompressedData) {
            Timber.d("uncompress data");
            try {
                if (isCancelled()) {
                    return DecryptStreamResult.createFailedResult(11);
                }
                // Replaces the factory, so every later nextObject call reads the uncompressed
                // stream.
                pgpDecryptFactory = getUncompressedData(message);
            } catch (PGPException exception) {
                throw new PrettyGoodException("unable uncompress data", exception);
            }

            message = pgpDecryptFactory.nextObject();
        }

        // Ends as the signer key that passed every check, or null when none did.
        PGPKeyWrapper pkWrapper = null;
        // -1 marks that no signing key problem has been recorded yet
        int result = -1;

        //step 5
        PGPOnePassSignature signature = null;
        // The trailing PGPSignatureList is read at this same index to pair it with the chosen
        // one-pass signature.
        int signatureIndex = -1;
        if (message instanceof PGPOnePassSignatureList) {
            Timber.d("signature found");
            if (isCancelled()) {
                return DecryptStreamResult.createFailedResult(11);
            }
            onePassSignatureList = (PGPOnePassSignatureList) message;

            // Each rejected signer overwrites result, so the code of the last rejected signature
            // is kept; a null key lookup records nothing and moves on.
            for (int i = 0; i < onePassSignatureList.size(); i++) {
                try {
                    long _keyId = onePassSignatureList.get(i).getKeyID();

                    pkWrapper = kem.getPublicKey(context, _keyId);

                    if (pkWrapper != null) {
                        // Checks run in this order, so a key that is both revoked and expired
                        // reports 5, the first failing test.
                        if (!pkWrapper.isSigningKey()) {
                            result = 8;
                            pkWrapper = null;
                            continue;
                        }

                        if (pkWrapper.isRevoked()) {
                            result = 5;
                            pkWrapper = null;
                            continue;
                        }

                        if (pkWrapper.isExpired()) {
                            result = 6;
                            pkWrapper = null;
                            continue;
                        }

                        // Besides being valid, the signer key must be confirmed by the KeyManager
                        // for the given email, or code 7 is recorded.
                        boolean isFromSender = kem.isKeyExistWithEmail(context, _keyId, email);
                        if (!isFromSender) {
                            result = 7;
                            pkWrapper = null;
                            continue;
                        }

                        // The first key passing all checks wins; later signatures are not
                        // examined.
                        signatureIndex = i;
                        break;
                    }
                } catch (Exception ex) {
                    // Any exception from the lookup or checks records 400 and moves to the next
                    // signature. A later success still breaks out, with result left at 400.
                    Timber.e(ex, "key not found, trying next signature...");
                    result = 400;
                    pkWrapper = null;
                }
            }

            if (pkWrapper != null) {
                signature = onePassSignatureList.get(signatureIndex);

                JcaPGPContentVerifierBuilderProvider _provider = new JcaPGPContentVerifierBuilderProvider();
                _provider.setProvider(providerName);

                try {
                    if (isCancelled()) {
                        return DecryptStreamResult.createFailedResult(11);
                    }
                    // Binds the verifier to the signer's public key; data must be fed through
                    // update before verify can run.
                    signature.init(_provider, pkWrapper.getPublicKey());
                } catch (PGPException e) {
                    Timber.e(e, "fail to init signature");
                    // With signature null, step 6 takes the unsigned path, so the message still
                    // decrypts and 400 is returned with it.
                    signature = null;
                    result = 400;
                }
            } else {
                // An empty list counts as unsigned. If every lookup returned null, result is still
                // -1 and becomes 3; otherwise the recorded rejection code is kept.
                if (onePassSignatureList.isEmpty()) {
                    signature = null;
                    result = 0;
                } else if (result == -1) {
                    result = 3;
                    signature = null;
                }
            }

            // Advances past the one-pass list to the next packet, normally the literal data.
            message = pgpDecryptFactory.nextObject();
        } else {
            // Without a one-pass signature list the message is treated as unsigned.
            result = 0;
        }

        //step 6
        while (message != null) {
            // Packets other than literal data are skipped; the first literal data packet ends the
            // method either way.
            if (isCancelled()) {
                return DecryptStreamResult.createFailedResult(11);
            }
            if (message instanceof PGPLiteralData) {
                InputStream literalDataStream = getLiteralData(message);
                boolean integrityVerified = false;

                // Signed path: the plaintext is read once, copied into memory and fed to the
                // signature in the same pass.
                if (signature != null) {
                    Timber.d("verify signature");
                    int len;
                    byte[] buffer;
                    ByteArrayOutputStream outTempStream = null;

                    try {
                        len = literalDataStream.available();
                        // available() may report 0 or 1 before any data is read, so a fixed
                        // 32767-byte buffer is used then. With available() of 500, the buffer is
                        // 500 bytes and the loop keeps reading until no bytes come back.
                        if (len <= 1) len = 32767;

                        buffer = new byte[len];
                        outTempStream = new ByteArrayOutputStream();

                        while ((len = literalDataStream.read(buffer)) > 0) {
                            // Breaking leaves a partial copy, which the check just after the loop
                            // turns into code 11.
                            if (isCancelled()) break;

                            outTempStream.write(buffer, 0, len);
                            signature.update(buffer, 0, len);
                        }

                        if (isCancelled()) {
                            return DecryptStreamResult.createFailedResult(11);
                        }

                        // The signature packet follows the literal data, so it can only be read
                        // once the literal stream is drained.
                        message = pgpDecryptFactory.nextObject();

                        if (message instanceof PGPSignatureList) {
                            PGPSignatureList signatureList = (PGPSignatureList) message;
                            PGPSignature trailingSignature = signatureList.get(signatureIndex);

                            if (isCancelled()) {
                                return DecryptStreamResult.createFailedResult(11);
                            }

                            // If no PGPSignatureList follows, result keeps its step-5 value.
                            result = signature.verify(trailingSignature) ? 1 : 2;
                        }

                        // Bouncy Castle checks the modification detection code only after the
                        // encrypted stream has been read to its end, so this must come after the
                        // literal data and trailing signature are consumed.
                        integrityVerified = isIntegrityVerified(pkEncryptedData);

                    } catch (Exception e) {
                        Timber.e(e, "fail to init signature");
                        // Any exception here happens before integrityVerified is set, so it stays
                        // false and the method returns 13 below rather than this 400.
                        result = 400;
                    } finally {
                        // Runs on success and failure alike. The literal stream is closed and
                        // replaced by the in-memory copy gathered so far, which becomes the
                        // returned stream.
                        Io.closeQuietly(literalDataStream);

                        if (outTempStream != null) {
                            literalDataStream = new ByteArrayInputStream(outTempStream.toByteArray());
                            Io.closeQuietly(outTempStream);
                        }
                    }
                } else {
                    InputStream literalIn = literalDataStream;
                    try {
                        // The unsigned path also buffers the whole plaintext so the stream is
                        // fully read before the integrity check.
                        literalDataStream = new ByteArrayInputStream(IOUtils.toByteArray(literalIn));
                        integrityVerified = isIntegrityVerified(pkEncryptedData);
                    } finally {
                        Io.closeQuietly(literalIn);
                    }
                }

                if (isCancelled()) {
                    return DecryptStreamResult.createFailedResult(11);
                }

                // Plaintext is withheld when integrity is not confirmed; the buffered copy is
                // closed and only the failure code is returned.
                if (!integrityVerified) {
                    Io.closeQuietly(literalDataStream);
                    return DecryptStreamResult.createFailedResult(13);
                }
                // The caller gets an in-memory stream, so the whole plaintext is held in memory;
                // pkEncryptedData identifies the entry that was decrypted.
                return DecryptStreamResult.createSuccessfulResult(literalDataStream, pkEncryptedData, result);

            }

            message = pgpDecryptFactory.nextObject();
        }

        // Reached when the payload ends without any literal data packet.
        return DecryptStreamResult.createFailedResult(2);
    }

    /**
     * Protected, so a subclass can override it; the cast relies on decrypt having checked the
     * type.
     */
    protected InputStream getLiteralData(Object message) {
        return ((PGPLiteralData) message).getInputStream();
    }

    /**
     * Callers replace their factory with this one and read the remaining packets from it.
     */
    protected PGPObjectFactory getUncompressedData(Object message) throws PGPException, IOException {
        InputStream dataStream = ((PGPCompressedData) message).getDataStream();
        return new PGPObjectFactory(dataStream, new JcaKeyFingerprintCalculator());
    }

    /**
     * Returns null instead of throwing when the key is null, cancellation is requested or Bouncy
     * Castle rejects the key, which lets decrypt try the next entry.
     */
    protected InputStream getAsymmetricEncryptionStream(PGPPublicKeyEncryptedData pkEncryptedData, PGPPrivateKey privateKey, String providerName) {
        InputStream inputStream = null;

        if (privateKey == null) {
            return null;
        }

        try {
            if (isCancelled()) {
                return null;
            }

            JcePublicKeyDataDecryptorFactoryBuilder b = new JcePublicKeyDataDecryptorFactoryBuilder();
            b.setProvider(providerName);

            // The session key is recovered here; a wrong key surfaces as a PGPException.
            inputStream = pkEncryptedData.getDataStream(b.build(privateKey));

        } catch (PGPException e) {
            Timber.e(e, "can not get input stream of a asymmetric encrypted data");
        }

        return inputStream;
    }

    /**
     * Same null-on-failure contract as the asymmetric variant: cancellation or a rejected
     * passphrase gives null so the caller can try the next entry.
     */
    protected InputStream getSymmetricEncryptionStream(PGPPBEEncryptedData pbeEncryptedData, char[] passphrase, String providerName) {
        if (isCancelled()) {
            return null;
        }

        InputStream inputStream = null;
        try {
            JcaPGPDigestCalculatorProviderBuilder providerBuilder = new JcaPGPDigestCalculatorProviderBuilder();
            providerBuilder.setProvider(providerName);
            PGPDigestCalculatorProvider digestCalculatorProvider = providerBuilder.build();

            JcePBEDataDecryptorFactoryBuilder dataDecryptorFactoryBuilder = new JcePBEDataDecryptorFactoryBuilder(digestCalculatorProvider);
            dataDecryptorFactoryBuilder.setProvider(providerName);
            // Both builders get the same provider name, so digest and cipher come from one JCA
            // provider.
            PBEDataDecryptorFactory dataDecryptorFactory = dataDecryptorFactoryBuilder.build(passphrase);

            inputStream = pbeEncryptedData.getDataStream(dataDecryptorFactory);

        } catch (PGPException e) {
            Timber.e(e, "can not get input stream of a symmetric encrypted data");
        }

        return inputStream;
    }

    /**
     * Returns code 1 with the secret key ring when one is found. It returns 2 when decryption
     * works but no key ring appears or an IOException occurs, and 4 when no passphrase entry
     * opens. Missing or failed integrity gives 13. A missing list gives 3 as a
     * DecryptStreamResult, and a PGPException also gives 3.
     */
    public CryptoResult decryptEncryptedPrivateKeyFromSetup(File deviceKeyFile, char[] docPwd, String providerName) {
        PrivateKeyRecoveryResult result = null;
        InputStream encryptedInputStream = null;
        InputStream decryptedInStream = null;
        try {
            PGPObjectFactory pgpObjectFactory;
            encryptedInputStream = new FileInputStream(deviceKeyFile);
            // The file is read as text and re-encoded to bytes before parsing, using the platform
            // default charset both ways.
            String str = IOUtils.toString(encryptedInputStream);

            PGPEncryptedDataList pgpEncryptedDataList = getEncryptedDataList(new ByteArrayInputStream(str.getBytes()));
            if (pgpEncryptedDataList == null) {
                return DecryptStreamResult.createFailedResult(3);
            }

            Iterator it = pgpEncryptedDataList.getEncryptedDataObjects();
            PGPPBEEncryptedData usedEncryptedData = null;

            // Only passphrase entries count; the first integrity-protected one whose stream opens
            // is remembered for the final verify call.
            while (it.hasNext()) {
                Object o = it.next();
                if (!(o instanceof PGPPBEEncryptedData)) {
                    continue;
                }
                PGPPBEEncryptedData pbeEncryptedData = (PGPPBEEncryptedData) o;
                if (pbeEncryptedData.isIntegrityProtected()) {
                    decryptedInStream = getSymmetricEncryptionStream(pbeEncryptedData, docPwd, providerName);
                    if (decryptedInStream != null) {
                        usedEncryptedData = pbeEncryptedData;
                        break;
                    }
                } else {
                    // An unprotected passphrase entry stops the search immediately.
                    return new PrivateKeyRecoveryResult(null, 13);
                }
            }

            // Also reached when the list holds no passphrase entries at all.
            if (decryptedInStream == null) {
                return new PrivateKeyRecoveryResult(null, 4);
            }

            pgpObjectFactory = new PGPObjectFactory(decryptedInStream, new JcaKeyFingerprintCalculator());

            Object obj = pgpObjectFactory.nextObject();

            if (obj instanceof PGPCompressedData) {
                pgpObjectFactory = getUncompressedData(obj);
                obj = pgpObjectFactory.nextObject();
            }

            // Starts at 2 so finishing without a key ring reports 2; finding a key ring raises it
            // to 1.
            result = new PrivateKeyRecoveryResult(null, 2);

            while (obj != null) {
                // Every remaining packet is consumed, as the integrity check below needs; a second
                // key ring would replace the first.
                if (obj instanceof PGPSecretKeyRing) {
                    result.setSecretKeyRing((PGPSecretKeyRing) obj);
                    result.setResultCode(1);
                } else if (obj instanceof PGPLiteralData) {
                    String res = IOUtils.toString(((PGPLiteralData) obj).getInputStream());
                    // Text after the marker's first occurrence, trimmed, becomes the password; see
                    // the example at the marker constant.
                    result.setPassword(res.substring(res.indexOf(PRIVATE_KEY_PWD_INDICATOR) + PRIVATE_KEY_PWD_INDICATOR.length()).trim());
                }
                obj = pgpObjectFactory.nextObject();
            }

            // On failure the parsed key ring and password are discarded and only code 13 is
            // returned.
            if (!usedEncryptedData.verify()) {
                return new PrivateKeyRecoveryResult(null, 13);
            }
        } catch (IOException exception) {
            // IOException maps to code 2 and PGPException to code 3, both without a key ring.
            Timber.i(exception, "Decryption failed");
            result = new PrivateKeyRecoveryResult(null, 2);
        } catch (PGPException exception) {
            Timber.i(exception, "Decryption failed");
            result = new PrivateKeyRecoveryResult(null, 3);
        } finally {
            // Closes both streams on every exit, including the early returns inside the try.
            Io.closeQuietly(encryptedInputStream);
            Io.closeQuietly(decryptedInStream);
        }

        return result;
    }

    private PGPEncryptedDataList getEncryptedDataList(InputStream encryptedInputStream) throws IOException {
        PGPObjectFactory pgpObjectFactory;
        // getDecoderStream strips ASCII armor when present and passes binary input through.
        encryptedInputStream = PGPUtil.getDecoderStream(encryptedInputStream);
        pgpObjectFactory = new PGPObjectFactory(encryptedInputStream, new JcaKeyFingerprintCalculator());

        PGPEncryptedDataList dataList;
        Object obj = pgpObjectFactory.nextObject();

        // the first object may be a marker packet, then the list follows
        if (obj instanceof PGPEncryptedDataList) {
            dataList = (PGPEncryptedDataList) obj;
        } else {
            // Only one extra object is read; if the stream ends here this yields null, which
            // decrypt turns into code 3.
            dataList = (PGPEncryptedDataList) pgpObjectFactory.nextObject();
        }

        return dataList;
    }

    /**
     * Polled only between pipeline steps, so a request is noticed at the next check, not inside a
     * blocking read.
     */
    private boolean isCancelled() {
        return this.cancelInterface != null && this.cancelInterface.isCancelled();
    }

    /**
     * Reports false for a failed check and for PGPException or IOException alike, so callers see
     * one outcome for all integrity problems.
     */
    private boolean isIntegrityVerified(PGPEncryptedData encryptedData) {
        try {
            return encryptedData.verify();
        } catch (PGPException e) {
            Timber.e(e, "integrity check of encrypted data failed");
        } catch (IOException e) {
            Timber.e(e, "integrity check of encrypted data failed");
        }
        return false;
    }

    /**
     * Affects only how decrypt handles non-public-key entries.
     */
    public void setDebug(boolean debugStatus) {
        onDebug = debugStatus;
    }
}
